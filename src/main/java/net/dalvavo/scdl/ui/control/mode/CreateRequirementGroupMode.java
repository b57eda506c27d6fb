package net.dalvavo.scdl.ui.control.mode;

import common.CreationTypeSelector;

import net.dalvavo.scdl.SCDLFactory;
import net.dalvavo.scdl.SCDLPackage;

import org.eclipse.emf.ecore.EModelElement;

/**
 * Drag mode that creates a requirement group shape, of the type chosen in its tool button's popup.
 */
public class CreateRequirementGroupMode extends CreateElementMode {

    @Override
    protected EModelElement getElementDefinition() {
        return (EModelElement) SCDLFactory.eINSTANCE.create(
                CreationTypeSelector.forDiagram(getModel()).getSelected(SCDLPackage.Literals.REQUIREMENT_GROUP));
    }
}
