package net.dalvavo.scdl.notation;

import net.dalvavo.dd.dc.Bounds;
import net.dalvavo.dd.dc.DCFactory;
import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.notation.NotationFactory;
import net.dalvavo.notation.Position;
import net.dalvavo.notation.Shape;

/**
 * A shape of an SCDL diagram. Its position is relative to the shape that contains it.
 */
public interface SCDLShape extends Shape, SCDLDiagramElement {

    /** Sets the position and the size from the bounds. */
    default void setBounds(Bounds bounds) {
        setPosition(NotationFactory.eINSTANCE.createPosition(bounds.getX(), bounds.getY()));
        setSize(NotationFactory.eINSTANCE.createSize(bounds.getWidth(), bounds.getHeight()));
    }

    /** The bounds in diagram coordinates. */
    default Bounds getShapeBounds() {
        Bounds bounds = DCFactory.eINSTANCE.createBounds();
        for (DiagramElement de = this; de instanceof Shape; de = de.getContainer()) {
            Position p = ((Shape) de).getPosition();
            if (p != null) {
                bounds.setX(bounds.getX() + p.getX());
                bounds.setY(bounds.getY() + p.getY());
            }
        }
        if (getSize() != null) {
            bounds.setWidth(getSize().getWidth());
            bounds.setHeight(getSize().getHeight());
        }
        return bounds;
    }
}
