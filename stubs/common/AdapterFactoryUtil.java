/* Stand-in for the host platform: finds the adapter factory of an editing domain or of an object's domain. */
package common;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;

public final class AdapterFactoryUtil {

    private AdapterFactoryUtil() {
    }

    public static AdapterFactory getAdapterFactory(EditingDomain domain) {
        return ((AdapterFactoryEditingDomain) domain).getAdapterFactory();
    }

    public static AdapterFactory getAdapterFactory(EObject object) {
        return getAdapterFactory(AdapterFactoryEditingDomain.getEditingDomainFor(object));
    }
}
