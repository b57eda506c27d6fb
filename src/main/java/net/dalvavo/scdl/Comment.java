package net.dalvavo.scdl;

/**
 * A comment shown in a diagram.
 */
public interface Comment extends SCDLModelElement {
}
