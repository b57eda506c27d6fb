package net.dalvavo.scdl;

/**
 * A pairing between requirements.
 */
public interface RequirementPairing extends SCDLModelElement {
}
