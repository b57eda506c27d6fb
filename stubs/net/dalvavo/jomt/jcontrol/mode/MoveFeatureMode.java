/* Stand-in for the host platform: a standing mode of the diagram editor; it does nothing here. */
package net.dalvavo.jomt.jcontrol.mode;

public class MoveFeatureMode extends DiagramMode {
}
