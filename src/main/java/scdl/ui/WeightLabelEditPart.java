package scdl.ui;

import net.dalvavo.scdl.notation.SCDLWeightLabel;

/**
 * Shows the weight label of a diagram element.
 */
public class WeightLabelEditPart extends LabelEditPart {

    public WeightLabelEditPart(SCDLWeightLabel element) {
        super(element);
    }
}
