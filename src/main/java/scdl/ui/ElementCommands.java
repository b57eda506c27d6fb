package scdl.ui;

import net.dalvavo.emf.common.ecore.EcoreIdUtil;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;

/**
 * Commands on model elements.
 */
public final class ElementCommands {

    private ElementCommands() {
    }

    /** Sets the feature of the element to a value made for it: the element's unique id. */
    public static Command createSetCommand(EditingDomain domain, EObject element, EStructuralFeature feature) {
        return SetCommand.create(domain, element, feature, EcoreIdUtil.getID(element));
    }
}
