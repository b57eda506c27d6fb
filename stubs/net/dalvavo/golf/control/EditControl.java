/* Stand-in for the host platform: kind of control that edits a diagram part in place. */
package net.dalvavo.golf.control;

public class EditControl {
}
