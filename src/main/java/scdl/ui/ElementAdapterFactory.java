/*
 * Adapts SCDL model elements to ElementAdapter by running an SCDLViewSwitch over the element; any
 * other object or requested type gives null.
 */
package scdl.ui;

import net.dalvavo.scdl.SCDLElement;
import net.dalvavo.scdl.ui.view.SCDLViewSwitch;

import org.eclipse.core.runtime.IAdapterFactory;

public class ElementAdapterFactory implements IAdapterFactory {
    @Override
    public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
        
        if (adaptableObject instanceof SCDLElement && adapterType == ElementAdapter.class) {
            SCDLElement element = (SCDLElement)adaptableObject;
            // A new switch is built on each call, and a null switch result casts to null.
            return adapterType.cast(new SCDLViewSwitch().doSwitch(element));
        }
            
        return null;
    }

    @Override
    public Class<?>[] getAdapterList() {
        return new Class<?>[] {
                ElementAdapter.class
        };
    }
}
