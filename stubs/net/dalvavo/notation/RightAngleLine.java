/* Stand-in for the host platform's notation model: a rectilinear line. */
package net.dalvavo.notation;

public interface RightAngleLine extends LineConstraint {
}
