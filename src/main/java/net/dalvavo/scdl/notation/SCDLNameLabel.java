package net.dalvavo.scdl.notation;

/**
 * A label showing the name.
 */
public interface SCDLNameLabel extends SCDLLabel {
}
