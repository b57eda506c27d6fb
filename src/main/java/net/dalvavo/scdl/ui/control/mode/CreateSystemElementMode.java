package net.dalvavo.scdl.ui.control.mode;

import common.CreationTypeSelector;

import net.dalvavo.scdl.SCDLFactory;
import net.dalvavo.scdl.SCDLPackage;

import org.eclipse.emf.ecore.EModelElement;

/**
 * Drag mode that creates a shape of a system element (Element), of the type chosen in its tool
 * button's popup.
 */
public class CreateSystemElementMode extends CreateElementMode {

    @Override
    protected EModelElement getElementDefinition() {
        return (EModelElement) SCDLFactory.eINSTANCE.create(
                CreationTypeSelector.forDiagram(getModel()).getSelected(SCDLPackage.Literals.ELEMENT));
    }
}
