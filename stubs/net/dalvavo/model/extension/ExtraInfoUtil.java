/* Stand-in for the host platform: reads the extra info and description of an element. */
package net.dalvavo.model.extension;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class ExtraInfoUtil {

    private ExtraInfoUtil() {
    }

    /**
     * The element's own "description" attribute, or null when its class has none.
     */
    public static String getDescription(EObject element) {
        EStructuralFeature feature = element.eClass().getEStructuralFeature("description");
        return feature == null ? null : (String) element.eGet(feature);
    }

    /**
     * The element's extra info; null when it has none and create is false.
     */
    public static ExtraInfo getExtraInfo(EObject element, boolean create) {
        ExtraInfo info = (ExtraInfo) EcoreUtil.getExistingAdapter(element, ExtraInfo.class);
        if (info == null && create) {
            info = new ExtraInfo();
            element.eAdapters().add(info);
        }
        return info;
    }
}
