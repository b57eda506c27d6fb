package scdl.ui;

import net.dalvavo.jomt.jview.ShapeModeUi;

/**
 * The modes a requirement-group shape offers: joining it to a requirement, or pairing it with
 * another group by an ASIL decomposition; no tool icons.
 */
public class CreateConstraintPairingMode extends ShapeModeUi {

    public CreateConstraintPairingMode(RequirementGroupShapeEditPart part) {
        super(part);
        addMode("net.dalvavo.scdl.ui.control.mode.CreateConstraintPairing", null);
        addMode("net.dalvavo.scdl.ui.control.mode.CreateRequirementGroupPairing", null);
    }
}
