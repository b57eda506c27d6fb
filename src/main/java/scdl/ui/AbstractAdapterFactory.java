package scdl.ui;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * Adapter factory whose one adapter turns notation elements into edit parts: adapting an element
 * to NotationType returns its edit part.
 */
public abstract class AbstractAdapterFactory extends AdapterFactoryImpl {

    public abstract Adapter getNotationAdapter();

    @Override
    protected Adapter createAdapter(Notifier target) {
        return getNotationAdapter();
    }

    @Override
    public Object adapt(Object target, Object type) {
        Object adapter = super.adapt(target, type);
        if (adapter instanceof NotationAdapter && ((Adapter) adapter).isAdapterForType(type)
                && target instanceof EObject) {
            return ((NotationAdapter) adapter).createEditPart((EObject) target);
        }
        return adapter;
    }
}
