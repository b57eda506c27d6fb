/* Stand-in for the host platform: labels model objects through the item providers of an adapter factory. */
package net.dalvavo.emf.edit.provider.swing;

import javax.swing.Icon;

import common.LabelProvider;
import common.ResourceLocators;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.IItemLabelProvider;

public class ElementLabelProvider implements LabelProvider {

    private final AdapterFactory adapterFactory;

    private final ResourceLocators resourceLocators;

    public ElementLabelProvider(AdapterFactory adapterFactory, ResourceLocators resourceLocators) {
        this.adapterFactory = adapterFactory;
        this.resourceLocators = resourceLocators;
    }

    @Override
    public String getText(Object element) {
        IItemLabelProvider provider = getItemLabelProvider(element);
        return provider != null ? provider.getText(element) : String.valueOf(element);
    }

    @Override
    public Icon getIcon(Object element) {
        IItemLabelProvider provider = getItemLabelProvider(element);
        return provider != null ? resourceLocators.getIcon(provider.getImage(element)) : null;
    }

    private IItemLabelProvider getItemLabelProvider(Object element) {
        return (IItemLabelProvider) adapterFactory.adapt(element, IItemLabelProvider.class);
    }
}
