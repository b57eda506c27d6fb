/*
 * Edit part for a requirement group shape, typed as model edit part and element model.
 */
package scdl.ui;

import net.dalvavo.scdl.notation.SCDLShape;

/**
 * Shows a requirement group shape.
 */
public class RequirementGroupShapeEditPart extends EditPart implements ModelEditPart, ElementModel {

    public RequirementGroupShapeEditPart(SCDLShape element) {
        super(element);
    }
}
