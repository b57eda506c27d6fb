package scdl.ui;

import net.dalvavo.golf.control.LabelControl;

/**
 * The control that edits a label in place.
 */
public class LabelHandle extends LabelControl {

    public LabelHandle(LabelEditPart part) {
        super(part);
    }
}
