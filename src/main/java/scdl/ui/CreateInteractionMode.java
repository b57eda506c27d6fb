package scdl.ui;

import net.dalvavo.jomt.jview.ShapeModeUi;

/**
 * The modes a requirement shape offers: drawing an interaction from it; no tool icon.
 */
public class CreateInteractionMode extends ShapeModeUi {

    public CreateInteractionMode(RequirementShapeEditPart part) {
        super(part);
        addMode("net.dalvavo.scdl.ui.control.mode.CreateInteraction", null);
    }
}
