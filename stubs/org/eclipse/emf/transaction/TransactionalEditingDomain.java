/* Stand-in for the host platform's transactional editing domain: the served
 * org.eclipse.emf:transaction jar fails outside OSGi, so this plain EMF editing domain takes its
 * place. There are no transactions: commands run on its BasicCommandStack on the event thread, so
 * no view paints while one writes, and a command executed while another runs is part of it. */
package org.eclipse.emf.transaction;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;

public class TransactionalEditingDomain extends AdapterFactoryEditingDomain {

    public TransactionalEditingDomain(AdapterFactory adapterFactory) {
        super(adapterFactory, new BasicCommandStack() {

            private boolean running;

            @Override
            public void execute(Command command) {
                onEventThread(() -> {
                    if (!running) {
                        running = true;
                        try {
                            super.execute(command);
                        } finally {
                            running = false;
                        }
                    } else if (command != null && command.canExecute()) {
                        command.execute();
                    }
                });
            }

            @Override
            public void undo() {
                onEventThread(super::undo);
            }

            @Override
            public void redo() {
                onEventThread(super::redo);
            }
        });
    }

    private static void onEventThread(Runnable run) {
        if (SwingUtilities.isEventDispatchThread()) {
            run.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(run);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                    : new IllegalStateException(e.getCause());
        }
    }
}
