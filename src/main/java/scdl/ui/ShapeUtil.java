/*
 * Answers whether a notation shape is hidden, the inverse of its visible flag.
 */
package scdl.ui;

import net.dalvavo.notation.Shape;

/**
 * Questions about shapes.
 */
public final class ShapeUtil {

    private ShapeUtil() {
    }

    public static boolean isHidden(Shape shape) {
        return !shape.isVisible();
    }
}
