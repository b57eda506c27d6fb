/* Stand-in for the host platform's notation model: an anchor at a ratio of the shape's width and
 * height (0..1 each). */
package net.dalvavo.notation;

public interface RatioAnchor extends AnchorConstraint {

    default double getRatioX() {
        return (Double) eGet(NotationFactory.RATIO_ANCHOR__RATIO_X);
    }

    default double getRatioY() {
        return (Double) eGet(NotationFactory.RATIO_ANCHOR__RATIO_Y);
    }
}
