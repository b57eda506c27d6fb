package scdl.ui;

import org.eclipse.emf.common.command.Command;

/**
 * Runs commands at once on the open project's command stack.
 */
public final class CommandExecutor {

    private CommandExecutor() {
    }

    public static void execute(Command command) {
        ProjectContext.instance.getProject().model.getDomain().getCommandStack().execute(command);
    }
}
