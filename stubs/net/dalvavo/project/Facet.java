/* Stand-in for the host platform: one facet (model tree) of a project, holding its root elements. */
package net.dalvavo.project;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

@SuppressWarnings("unchecked")
public interface Facet extends EObject {

    default String getKey() {
        return (String) eGet(ProjectFactory.FACET__KEY);
    }

    default void setKey(String key) {
        eSet(ProjectFactory.FACET__KEY, key);
    }

    default EList<EObject> getRootElements() {
        return (EList<EObject>) eGet(ProjectFactory.FACET__ROOT_ELEMENTS);
    }
}
