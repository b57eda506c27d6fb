package net.dalvavo.scdl.notation;

/**
 * A purely graphical shape.
 */
public interface SCDLGraphicalShape extends SCDLShape, net.dalvavo.notation.GraphicalShape {
}
