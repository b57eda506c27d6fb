/* Stand-in for the host platform: containment and resource helpers for EObjects. */
package net.dalvavo.emf.common.ecore;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.edit.domain.EditingDomain;

public class EObjectUtil {

    private EObjectUtil() {
    }

    /**
     * The object itself if it is a T, else its nearest container that is one, else null.
     */
    public static <T> T getAncestor(Class<T> type, EObject object) {
        for (EObject o = object; o != null; o = o.eContainer()) {
            if (type.isInstance(o)) {
                return type.cast(o);
            }
        }
        return null;
    }

    /**
     * True when the object is in a resource of the domain's resource set.
     */
    public static boolean isAttached(EditingDomain domain, EObject object) {
        Resource resource = object.eResource();
        return resource != null && resource.getResourceSet() == domain.getResourceSet();
    }
}
