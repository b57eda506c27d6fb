/* Stand-in for the host platform's notation model: a straight line. */
package net.dalvavo.notation;

public interface Line extends LineConstraint {
}
