/* Stand-in for the host platform's notation model: an offset by which shapes are moved. */
package net.dalvavo.notation;

import org.eclipse.emf.ecore.EObject;

public interface Vector extends EObject {

    default double getX() {
        return (Double) eGet(NotationFactory.VECTOR__X);
    }

    default double getY() {
        return (Double) eGet(NotationFactory.VECTOR__Y);
    }
}
