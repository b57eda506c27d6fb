/* Stand-in for the host platform's diagram-interchange model as a compact EMF package. */
package net.dalvavo.dd.di;

import static net.dalvavo.dd.EModels.attr;
import static net.dalvavo.dd.EModels.cls;
import static net.dalvavo.dd.EModels.container;
import static net.dalvavo.dd.EModels.ref;

import net.dalvavo.dd.EModels;
import net.dalvavo.dd.dg.DGFactory;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;

public final class DIPackage {

    private DIPackage() {
    }

    public static final class Literals {
        public static final EPackage PACKAGE = EModels.pkg("di", "http://www.dalvavo.net/dd/di", new EModels.Factory());
        public static final EClass DIAGRAM_ELEMENT = cls(PACKAGE, "DiagramElement", DiagramElement.class, null);
        public static final EReference DIAGRAM_ELEMENT__MODEL_ELEMENTS =
                ref(DIAGRAM_ELEMENT, "modelElements", EcorePackage.Literals.EOBJECT, false, true);
        public static final EReference DIAGRAM_ELEMENT__CHILD_ELEMENTS =
                ref(DIAGRAM_ELEMENT, "childElements", DIAGRAM_ELEMENT, true, true);
        public static final EReference DIAGRAM_ELEMENT_OWNER =
                container(DIAGRAM_ELEMENT, "owner", DIAGRAM_ELEMENT__CHILD_ELEMENTS);
        public static final EReference DIAGRAM_ELEMENT__LOCAL_STYLE =
                ref(DIAGRAM_ELEMENT, "localStyle", DGFactory.STYLE, true, false);
        public static final EClass DIAGRAM = cls(PACKAGE, "Diagram", Diagram.class, null, DIAGRAM_ELEMENT);
        public static final EAttribute DIAGRAM__NAME = attr(DIAGRAM, "name", EcorePackage.Literals.ESTRING, null);
        public static final EClass SHAPE = cls(PACKAGE, "Shape", Shape.class, null, DIAGRAM_ELEMENT);

        private Literals() {
        }
    }
}
