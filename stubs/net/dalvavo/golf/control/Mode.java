/* Stand-in for the host platform: marker of an interaction mode of a diagram editor. */
package net.dalvavo.golf.control;

public interface Mode {
}
