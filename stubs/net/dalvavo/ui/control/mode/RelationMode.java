/* Stand-in for the host platform: a standing mode of the diagram editor; it does nothing here. */
package net.dalvavo.ui.control.mode;

import net.dalvavo.jomt.jcontrol.mode.DiagramMode;

public class RelationMode extends DiagramMode {
}
