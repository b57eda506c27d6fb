/* Stand-in for the host platform: a stable unique id per object. */
package net.dalvavo.emf.common.ecore;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class EcoreIdUtil {

    private static final Map<EObject, String> GENERATED = Collections.synchronizedMap(new WeakHashMap<>());

    private EcoreIdUtil() {
    }

    /**
     * The object's ID attribute if its class has one, else a UUID generated on first request and
     * kept for the object's lifetime.
     */
    public static String getID(EObject object) {
        String id = EcoreUtil.getID(object);
        if (id == null) {
            id = GENERATED.computeIfAbsent(object, o -> EcoreUtil.generateUUID());
        }
        return id;
    }
}
