/* Stand-in for the host platform: the property descriptors of objects, found through an adapter factory. */
package net.dalvavo.emf.edit.provider.swing;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;

public class PropertyPage {

    private final AdapterFactory adapterFactory;

    public PropertyPage(AdapterFactory adapterFactory) {
        this.adapterFactory = adapterFactory;
    }

    /** The descriptor of the object's property with the given id or feature, or null. */
    public IItemPropertyDescriptor getPropertyDescriptor(Object object, Object propertyId) {
        IItemPropertySource source = (IItemPropertySource) adapterFactory.adapt(object, IItemPropertySource.class);
        return source == null ? null : source.getPropertyDescriptor(object, propertyId);
    }
}
