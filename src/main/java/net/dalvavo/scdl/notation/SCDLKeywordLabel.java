package net.dalvavo.scdl.notation;

/**
 * A label showing the stereotype keyword.
 */
public interface SCDLKeywordLabel extends SCDLLabel {
}
