/* Stand-in for the host platform: finds the project of a resource set or element, attaches new elements. */
package net.dalvavo.project;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;

public class ProjectUtil {

    private ProjectUtil() {
    }

    /**
     * The first Project among the top-level contents of the resource set's resources, or null.
     */
    public static Project getProject(ResourceSet resourceSet) {
        for (Resource resource : resourceSet.getResources()) {
            Project project = projectIn(resource);
            if (project != null) {
                return project;
            }
        }
        return null;
    }

    /**
     * The Project of the element's own resource, else the first one of the resource set.
     */
    public static Project findProject(ResourceSet resourceSet, EObject element) {
        Project project = element.eResource() == null ? null : projectIn(element.eResource());
        return project != null ? project : getProject(resourceSet);
    }

    /**
     * The project of the resource set the element is in, or null for a detached element.
     */
    public static Project getProjectOf(EObject element) {
        Resource resource = element.eResource();
        if (resource == null) {
            return null;
        }
        return resource.getResourceSet() == null ? projectIn(resource) : findProject(resource.getResourceSet(), element);
    }

    private static Project projectIn(Resource resource) {
        for (EObject root : resource.getContents()) {
            if (root instanceof Project) {
                return (Project) root;
            }
        }
        return null;
    }

    /**
     * An attacher for new elements of the element's project.
     */
    public static Attacher forElement(EObject element) {
        return new Attacher();
    }

    /**
     * Gives an uncontained element a home beside another element.
     */
    public static class Attacher {

        /**
         * If obj has no container, puts it into nextTo's container, in nextTo's own containment
         * feature if that takes obj, else in the first containment feature that does; when there
         * is none, or nextTo is a resource root, into nextTo's resource.
         */
        @SuppressWarnings("unchecked")
        public void attach(EObject obj, EObject nextTo) {
            if (obj.eContainer() != null) {
                return;
            }
            EObject container = nextTo.eContainer();
            if (container != null) {
                EReference feature = nextTo.eContainmentFeature();
                if (!accepts(feature, container, obj)) {
                    feature = null;
                    for (EReference ref : container.eClass().getEAllContainments()) {
                        if (accepts(ref, container, obj)) {
                            feature = ref;
                            break;
                        }
                    }
                }
                if (feature != null) {
                    if (feature.isMany()) {
                        ((List<EObject>) container.eGet(feature)).add(obj);
                    } else {
                        container.eSet(feature, obj);
                    }
                    return;
                }
            }
            if (nextTo.eResource() != null) {
                nextTo.eResource().getContents().add(obj);
            }
        }

        private static boolean accepts(EReference feature, EObject container, EObject obj) {
            return feature.getEReferenceType().isInstance(obj)
                    && (feature.isMany() || container.eGet(feature) == null);
        }
    }
}
