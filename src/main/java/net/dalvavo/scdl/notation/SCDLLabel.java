package net.dalvavo.scdl.notation;

/**
 * A label of a diagram element, showing a property of its model element.
 */
public interface SCDLLabel extends SCDLShape {
}
