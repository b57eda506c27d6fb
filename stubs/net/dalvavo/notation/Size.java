/* Stand-in for the host platform's notation model: a shape's size. */
package net.dalvavo.notation;

import org.eclipse.emf.ecore.EObject;

public interface Size extends EObject {

    default double getWidth() {
        return (Double) eGet(NotationFactory.SIZE__WIDTH);
    }

    default void setWidth(double width) {
        eSet(NotationFactory.SIZE__WIDTH, width);
    }

    default double getHeight() {
        return (Double) eGet(NotationFactory.SIZE__HEIGHT);
    }

    default void setHeight(double height) {
        eSet(NotationFactory.SIZE__HEIGHT, height);
    }

    default boolean isSetWidth() {
        return eIsSet(NotationFactory.SIZE__WIDTH);
    }

    default boolean isSetHeight() {
        return eIsSet(NotationFactory.SIZE__HEIGHT);
    }
}
