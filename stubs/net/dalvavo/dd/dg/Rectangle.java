/* Stand-in for the host platform's diagram-graphics model: a rectangle. */
package net.dalvavo.dd.dg;

import net.dalvavo.dd.dc.Bounds;

public interface Rectangle extends GraphicalElement {

    default void setBounds(Bounds bounds) {
        eSet(DGFactory.RECTANGLE__BOUNDS, bounds);
    }
}
