package scdl.ui;

import net.dalvavo.jomt.jview.ShapeModeUi;

/**
 * The modes an element shape offers: creating requirements in it; no tool icon.
 */
public class RequirementCreationMode extends ShapeModeUi {

    public RequirementCreationMode(ElementShapeEditPart part) {
        super(part);
        addMode("net.dalvavo.scdl.ui.control.mode.CreateElement", null);
    }
}
