/* Stand-in for the host platform: the project model (Project, Facet) as a compact EMF package and its factory. */
package net.dalvavo.project;

import static net.dalvavo.dd.EModels.attr;
import static net.dalvavo.dd.EModels.cls;
import static net.dalvavo.dd.EModels.ref;

import net.dalvavo.dd.EModels;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;

public class ProjectFactory extends EModels.Factory {

    public static final ProjectFactory eINSTANCE = new ProjectFactory();

    public static final EPackage PACKAGE = EModels.pkg("project", "http://www.dalvavo.net/project", eINSTANCE);
    public static final EClass FACET = cls(PACKAGE, "Facet", Facet.class, FacetImpl::new);
    public static final EAttribute FACET__KEY = attr(FACET, "key", EcorePackage.Literals.ESTRING, null);
    public static final EReference FACET__ROOT_ELEMENTS = ref(FACET, "rootElements", EcorePackage.Literals.EOBJECT, true, true);
    public static final EClass PROJECT = cls(PACKAGE, "Project", Project.class, ProjectImpl::new);
    public static final EAttribute PROJECT__NAME = attr(PROJECT, "name", EcorePackage.Literals.ESTRING, null);
    public static final EReference PROJECT__FACETS = ref(PROJECT, "facets", FACET, true, true);

    public Project createProject() {
        return make(PROJECT);
    }

    public Facet createFacet() {
        return make(FACET);
    }

    static class ProjectImpl extends EModels.Obj implements Project {

        private StyleSheet styleSheet;

        @Override
        public StyleSheet getStyleSheet() {
            if (styleSheet == null) {
                styleSheet = new StyleSheet();
            }
            return styleSheet;
        }
    }

    static class FacetImpl extends EModels.Obj implements Facet {
    }
}
