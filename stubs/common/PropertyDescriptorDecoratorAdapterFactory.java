/* Stand-in for the host platform: decorates item providers so that subclasses can replace property descriptors. */
package common;

import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.DecoratorAdapterFactory;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IItemProviderDecorator;
import org.eclipse.emf.edit.provider.ItemProviderDecorator;

public class PropertyDescriptorDecoratorAdapterFactory extends DecoratorAdapterFactory {

    public PropertyDescriptorDecoratorAdapterFactory(AdapterFactory decoratedAdapterFactory) {
        super(decoratedAdapterFactory);
    }

    @Override
    protected IItemProviderDecorator createItemProviderDecorator(Object target, Object type) {
        return new PropertySourceDecorator();
    }

    protected IItemPropertyDescriptor getPropertyDescriptor(IItemPropertySource itemPropertySource, Object object,
            Object propertyId) {
        return itemPropertySource.getPropertyDescriptor(object, propertyId);
    }

    protected List<IItemPropertyDescriptor> getPropertyDescriptors(IItemPropertySource itemPropertySource,
            Object object) {
        return itemPropertySource.getPropertyDescriptors(object);
    }

    protected boolean isDescriptorFor(Object object, Object feature, IItemPropertyDescriptor descriptor) {
        return feature == descriptor.getFeature(object) || feature.equals(descriptor.getId(object));
    }

    /** Routes the property source calls to the factory; the rest goes to the decorated provider. */
    private class PropertySourceDecorator extends ItemProviderDecorator implements IItemPropertySource {

        PropertySourceDecorator() {
            super(PropertyDescriptorDecoratorAdapterFactory.this);
        }

        @Override
        public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
            return PropertyDescriptorDecoratorAdapterFactory.this.getPropertyDescriptors(
                    (IItemPropertySource) decoratedItemProvider, object);
        }

        @Override
        public IItemPropertyDescriptor getPropertyDescriptor(Object object, Object propertyId) {
            return PropertyDescriptorDecoratorAdapterFactory.this.getPropertyDescriptor(
                    (IItemPropertySource) decoratedItemProvider, object, propertyId);
        }
    }
}
