/* Stand-in for the host platform's notation model: the sides of a shape. */
package net.dalvavo.notation;

public enum SideKind {
    TOP, BOTTOM, LEFT, RIGHT
}
