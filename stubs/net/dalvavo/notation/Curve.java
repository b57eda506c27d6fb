/* Stand-in for the host platform's notation model: a curved line. */
package net.dalvavo.notation;

public interface Curve extends LineConstraint {
}
