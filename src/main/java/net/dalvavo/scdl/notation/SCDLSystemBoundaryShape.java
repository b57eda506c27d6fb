package net.dalvavo.scdl.notation;

/**
 * The shape of the system boundary.
 */
public interface SCDLSystemBoundaryShape extends SCDLShape {
}
