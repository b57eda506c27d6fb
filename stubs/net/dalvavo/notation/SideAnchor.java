/* Stand-in for the host platform's notation model: an anchor on one side of a shape, at a
 * position (0..1) along that side. */
package net.dalvavo.notation;

public interface SideAnchor extends AnchorConstraint {

    default void setSide(SideKind side) {
        eSet(NotationFactory.SIDE_ANCHOR__SIDE, side);
    }

    /** Sets the position along the side. */
    default void setPosition(double position) {
        eSet(NotationFactory.SIDE_ANCHOR__POSITION, position);
    }
}
