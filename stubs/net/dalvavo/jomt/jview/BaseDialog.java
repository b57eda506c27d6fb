/* Stand-in for the host platform: base class of the application's dialogs. */
package net.dalvavo.jomt.jview;

import java.awt.Frame;

import javax.swing.JDialog;

public class BaseDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    public BaseDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }
}
