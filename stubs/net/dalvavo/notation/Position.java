/* Stand-in for the host platform's notation model: a shape's position relative to its container. */
package net.dalvavo.notation;

import org.eclipse.emf.ecore.EObject;

public interface Position extends EObject {

    default double getX() {
        return (Double) eGet(NotationFactory.POSITION__X);
    }

    default void setX(double x) {
        eSet(NotationFactory.POSITION__X, x);
    }

    default double getY() {
        return (Double) eGet(NotationFactory.POSITION__Y);
    }

    default void setY(double y) {
        eSet(NotationFactory.POSITION__Y, y);
    }

    default boolean isSetX() {
        return eIsSet(NotationFactory.POSITION__X);
    }

    default boolean isSetY() {
        return eIsSet(NotationFactory.POSITION__Y);
    }
}
