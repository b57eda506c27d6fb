/* Stand-in for the host platform: an action event that carries the command to run. */
package net.dalvavo.golf.control;

import java.awt.event.ActionEvent;

public class CommandEvent extends ActionEvent {

    private final Object command;

    public CommandEvent(Object source, int id, String name, Object command, int modifiers) {
        super(source, id, name, modifiers);
        this.command = command;
    }

    public Object getCommand() {
        return command;
    }
}
