package scdl.ui;

import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * Adapts notation elements to their edit parts, built by a DiagramSwitch.
 */
public class NotationAdapter extends AdapterImpl {

    private final DiagramSwitch<EditPart> partFactory;

    public NotationAdapter(DiagramSwitch<EditPart> partFactory) {
        this.partFactory = partFactory;
    }

    @Override
    public boolean isAdapterForType(Object type) {
        return type == NotationType.class;
    }

    /**
     * A new edit part for the element, or null when the switch has none.
     */
    public EditPart createEditPart(EObject element) {
        return partFactory.doSwitch(element);
    }
}
