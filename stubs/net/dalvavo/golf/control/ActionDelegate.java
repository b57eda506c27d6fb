/* Stand-in for the host platform: runs the command class named by an action id plus "Command". */
package net.dalvavo.golf.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ActionDelegate implements ActionListener {

    private final String name;

    public ActionDelegate(String name) {
        this.name = name;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object command;
        try {
            command = Class.forName(name + "Command").getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("No command for action " + name, ex);
        }
        if (command instanceof AbstractCommand) {
            ((AbstractCommand) command).execute();
        }
    }
}
