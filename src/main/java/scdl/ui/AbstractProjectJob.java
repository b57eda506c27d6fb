package scdl.ui;

import java.util.function.Supplier;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * A job that works on a project's model. The domain has no transactions, so a write and a read
 * both simply run the work; a RuntimeException it throws ends the job in an ERROR status.
 */
public abstract class AbstractProjectJob extends Job {

    /**
     * @param domain
     *            the domain of the project the job works on
     * @param name
     *            the job's name
     */
    protected AbstractProjectJob(TransactionalEditingDomain domain, String name) {
        super(name);
    }

    /** Runs the work as a write on the project's model and returns its status. */
    protected IStatus runInProject(Supplier<IStatus> work) {
        return call(work);
    }

    /** Runs the work as a read of the project's model and returns its status. */
    protected IStatus runExclusive(Supplier<IStatus> work) {
        return call(work);
    }

    private static IStatus call(Supplier<IStatus> work) {
        try {
            return work.get();
        } catch (RuntimeException e) {
            return new Status(IStatus.ERROR, "<N/A>", String.valueOf(e.getMessage()), e);
        }
    }
}
