/* Stand-in for the host platform's diagram-definition model: a point. */
package net.dalvavo.dd.dc;

import org.eclipse.emf.ecore.EObject;

public interface Point extends EObject {

    default double getX() {
        return (Double) eGet(DCFactory.POINT__X);
    }

    default void setX(double x) {
        eSet(DCFactory.POINT__X, x);
    }

    default double getY() {
        return (Double) eGet(DCFactory.POINT__Y);
    }

    default void setY(double y) {
        eSet(DCFactory.POINT__Y, y);
    }
}
