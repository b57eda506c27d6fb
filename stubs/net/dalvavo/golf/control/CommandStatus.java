/* Stand-in for the host platform: the state a command ends in. */
package net.dalvavo.golf.control;

public enum CommandStatus {
    DONE;

    public static CommandStatus done() {
        return DONE;
    }
}
