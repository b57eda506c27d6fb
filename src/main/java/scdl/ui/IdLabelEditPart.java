package scdl.ui;

import net.dalvavo.scdl.notation.SCDLIdLabel;

/**
 * Shows the id label of a diagram element.
 */
public class IdLabelEditPart extends LabelEditPart {

    public IdLabelEditPart(SCDLIdLabel element) {
        super(element);
    }
}
