package scdl.ui;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

/**
 * Follow-ups of jobs. Register them before the job is scheduled; on the Swing thread they run in
 * the order they were registered.
 */
public final class JobUtil {

    private JobUtil() {
    }

    /** Completes when the job ends with an OK status; on the Swing thread if ui is set. */
    public static CompletableFuture<Void> whenDone(Job job, boolean ui) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        job.addJobChangeListener(onDone(event -> {
            if (event.getResult().isOK()) {
                done.complete(null);
            }
        }, ui));
        return done;
    }

    /** A listener that runs the action when the job ends, whatever its status; on the Swing thread if ui is set. */
    public static IJobChangeListener onDone(Consumer<IJobChangeEvent> action, boolean ui) {
        return new JobChangeAdapter() {
            @Override
            public void done(IJobChangeEvent event) {
                if (ui) {
                    SwingUtilities.invokeLater(() -> action.accept(event));
                } else {
                    action.accept(event);
                }
            }
        };
    }
}
