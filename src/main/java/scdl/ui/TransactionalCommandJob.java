/*
 * Wraps one EMF command in an Eclipse Job, so that scheduling the job runs the command through the
 * domain's command stack on the job's thread.
 */
package scdl.ui;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * Runs one command on the domain's command stack, so it can be undone.
 */
public class TransactionalCommandJob extends Job {

    private final TransactionalEditingDomain domain;

    private final Command command;

    public TransactionalCommandJob(TransactionalEditingDomain domain, Command command) {
        // When the command has no label, the job is named "Command", so the job never gets a null
        // name.
        super(command.getLabel() == null ? "Command" : command.getLabel());
        this.domain = domain;
        this.command = command;
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
        // The monitor is never consulted, and the status is OK whatever the stack did with the
        // command.
        domain.getCommandStack().execute(command);
        return Status.OK_STATUS;
    }
}
