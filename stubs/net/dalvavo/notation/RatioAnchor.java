/* Stand-in for the host platform's notation model: an anchor at a ratio of the shape's width and
 * height (0..1 each). */
package net.dalvavo.notation;

public interface RatioAnchor extends AnchorConstraint {
}
