/*
 * Edit part for a requirement shape, typed as model edit part and element model.
 */
package scdl.ui;

import net.dalvavo.scdl.notation.SCDLShape;

/**
 * Shows a requirement shape.
 */
public class RequirementShapeEditPart extends EditPart implements ModelEditPart, ElementModel {

    public RequirementShapeEditPart(SCDLShape element) {
        super(element);
    }
}
