package net.dalvavo.scdl.notation;

/**
 * A label showing the id.
 */
public interface SCDLIdLabel extends SCDLLabel {
}
