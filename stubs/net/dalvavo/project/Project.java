/* Stand-in for the host platform: a project, the root object of the project resource. */
package net.dalvavo.project;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

@SuppressWarnings("unchecked")
public interface Project extends EObject {

    default String getName() {
        return (String) eGet(ProjectFactory.PROJECT__NAME);
    }

    default void setName(String name) {
        eSet(ProjectFactory.PROJECT__NAME, name);
    }

    default EList<Facet> getFacets() {
        return (EList<Facet>) eGet(ProjectFactory.PROJECT__FACETS);
    }

    /**
     * The facet with this key, or null.
     */
    default Facet getFacet(String key) {
        for (Facet facet : getFacets()) {
            if (key.equals(facet.getKey())) {
                return facet;
            }
        }
        return null;
    }

    /**
     * The project's named styles.
     */
    StyleSheet getStyleSheet();
}
