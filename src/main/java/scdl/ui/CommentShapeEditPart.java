/*
 * Edit part whose model and element are both the given SCDL shape.
 */
package scdl.ui;

import net.dalvavo.scdl.notation.SCDLShape;

/**
 * Shows a comment shape.
 */
public class CommentShapeEditPart extends EditPart implements ModelEditPart, ElementModel {

    public CommentShapeEditPart(SCDLShape element) {
        super(element);
    }
}
