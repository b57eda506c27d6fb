/* Stand-in for the host platform: the zoom mode of the diagram editor; the view draws at one scale only. */
package net.dalvavo.jomt.jcontrol.mode;

public class DiagramZoomMode extends DiagramMode {
}
