package scdl.ui;

import net.dalvavo.scdl.notation.SCDLKeywordLabel;

/**
 * Shows the keyword (stereotype) label of a diagram element.
 */
public class KeywordLabelEditPart extends LabelEditPart {

    public KeywordLabelEditPart(SCDLKeywordLabel element) {
        super(element);
    }
}
