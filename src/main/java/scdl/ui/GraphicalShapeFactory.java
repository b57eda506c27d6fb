package scdl.ui;

import net.dalvavo.scdl.notation.SCDLGraphicalShape;

/**
 * Builds the edit parts of graphical shapes, which show no model element.
 */
public class GraphicalShapeFactory {

    public static final GraphicalShapeFactory INSTANCE = new GraphicalShapeFactory();

    public EditPart createEditPart(SCDLGraphicalShape shape) {
        return new EditPart(shape);
    }
}
