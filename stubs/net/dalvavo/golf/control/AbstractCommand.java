/* Stand-in for the host platform: base of the commands the host runs from menus and tools. */
package net.dalvavo.golf.control;

public abstract class AbstractCommand {

    private CommandStatus status;

    public abstract void execute();

    /**
     * Runs another command as part of this one.
     */
    protected void runCommand(AbstractCommand command) {
        command.execute();
    }

    public void setStatus(CommandStatus status) {
        this.status = status;
    }
}
