/* Stand-in for the host platform: a dialog for one named group of settings (the stand-in has no pages). */
package net.dalvavo.jomt.jview;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class GroupDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    public GroupDialog(Frame owner, String groupName) {
        super(owner, groupName, false);
        JButton close = new JButton(UIManager.getString("OptionPane.okButtonText"));
        close.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(close);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    public void showDialog() {
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }
}
