package scdl.ui;

import net.dalvavo.scdl.notation.SCDLLabel;

/**
 * Shows a label of a diagram element.
 */
public class LabelEditPart extends EditPart {

    public LabelEditPart(SCDLLabel element) {
        super(element);
    }
}
