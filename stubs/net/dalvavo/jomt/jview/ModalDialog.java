/* Stand-in for the host platform: base class of modal dialogs. */
package net.dalvavo.jomt.jview;

import java.awt.Frame;

import javax.swing.JDialog;

public class ModalDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    public ModalDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }
}
