/* Stand-in for the host platform: looks up the root elements of a project facet. */
package net.dalvavo.project;

import org.eclipse.emf.ecore.EObject;

public class ProjectElements {

    private ProjectElements() {
    }

    /**
     * The first root element of the facet that is a T; fallback when there is none (or no project
     * or facet).
     */
    public static <T> T getRootElement(Project project, String facetKey, Class<T> type, T fallback) {
        Facet facet = project == null ? null : project.getFacet(facetKey);
        if (facet != null) {
            for (EObject root : facet.getRootElements()) {
                if (type.isInstance(root)) {
                    return type.cast(root);
                }
            }
        }
        return fallback;
    }
}
