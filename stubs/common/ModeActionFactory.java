/* Stand-in for the host platform: makes the actions and menu items that switch a diagram
 * editor's mode. */
package common;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import net.dalvavo.jomt.jview.ModeManager;

public class ModeActionFactory {

    private final ModeManager modeManager;

    public ModeActionFactory(ModeManager modeManager) {
        this.modeManager = modeManager;
    }

    /**
     * An action that makes the mode of that id active; its action command is the id.
     */
    public Action createModeAction(String modeId, String label) {
        Action action = new AbstractAction(label) {
            @Override
            public void actionPerformed(ActionEvent e) {
                modeManager.setMode(modeId);
            }
        };
        action.putValue(Action.ACTION_COMMAND_KEY, modeId);
        return action;
    }

    /**
     * Sets up a menu item for a mode command "*c" + mode id + "%" + type name: choosing it makes
     * that mode active.
     */
    public void setupMenuItem(JMenuItem item, KeyStroke accelerator, String command, Icon icon) {
        item.setActionCommand(command);
        item.setAccelerator(accelerator);
        item.setIcon(icon);
        String modeAndType = command.startsWith("*c") ? command.substring(2) : command;
        int typeStart = modeAndType.indexOf('%');
        String modeId = typeStart < 0 ? modeAndType : modeAndType.substring(0, typeStart);
        item.addActionListener(e -> modeManager.setMode(modeId));
    }
}
