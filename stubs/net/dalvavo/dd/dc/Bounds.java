/* Stand-in for the host platform's diagram-definition model: a rectangle given by its top-left
 * point and its size. */
package net.dalvavo.dd.dc;

public interface Bounds extends Point, Dimension {
}
