/* Stand-in for the host platform: base of the editors shown in the main window. */
package net.dalvavo.jomt.jview;

import javax.swing.JPanel;

public abstract class AbstractEditor extends JPanel {
}
