/* Stand-in for the host platform's diagram-definition model: a width and a height. */
package net.dalvavo.dd.dc;

import org.eclipse.emf.ecore.EObject;

public interface Dimension extends EObject {

    default double getWidth() {
        return (Double) eGet(DCFactory.DIMENSION__WIDTH);
    }

    default void setWidth(double width) {
        eSet(DCFactory.DIMENSION__WIDTH, width);
    }

    default double getHeight() {
        return (Double) eGet(DCFactory.DIMENSION__HEIGHT);
    }

    default void setHeight(double height) {
        eSet(DCFactory.DIMENSION__HEIGHT, height);
    }
}
