/*
 * Edit part whose model and element are both the given SCDL shape.
 */
package scdl.ui;

import net.dalvavo.scdl.notation.SCDLShape;

/**
 * Shows an element shape.
 */
public class ElementShapeEditPart extends EditPart implements ElementModel {

    public ElementShapeEditPart(SCDLShape element) {
        super(element);
    }
}
