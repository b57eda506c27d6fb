package scdl.ui;

import org.eclipse.emf.common.command.CommandWrapper;

/**
 * A command that builds the command it wraps, by createCommand(), only when it is executed, so it
 * can build on what the commands before it did. Until then it counts as executable.
 */
public abstract class DeferredCommand extends CommandWrapper {

    @Override
    protected boolean prepare() {
        return true;
    }

    /** Builds the wrapped command and runs it if it can run. */
    @Override
    public void execute() {
        if (super.prepare()) {
            super.execute();
        }
    }
}
