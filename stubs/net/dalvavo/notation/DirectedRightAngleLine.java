/* Stand-in for the host platform's notation model: a rectilinear line whose first segment direction is fixed. */
package net.dalvavo.notation;

public interface DirectedRightAngleLine extends LineConstraint {
}
