package net.dalvavo.scdl;

/**
 * An interaction that crosses the system boundary.
 */
public interface SystemBoundaryInteraction extends Interaction {
}
