package scdl.ui;

import jakarta.inject.Inject;

import java.util.Collections;
import java.util.List;

import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.golf.widget.ViewSelection;

import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * Base of the handlers of the host's diagram commands: they act on the selected diagram elements
 * their subclass takes, and run their change as one undoable command.
 */
public abstract class DiagramHandlerBase {

    @Inject
    protected TransactionalEditingDomain editingDomain;

    /** The diagram elements the last evaluation found. */
    protected List<DiagramElement> targets = Collections.emptyList();

    protected abstract boolean isTargetable(DiagramElement element);

    @Evaluate
    public boolean isEnabled(ViewSelection views) {
        targets = SelectionUtil.select(views,
                ViewAdapters.toDiagramElement(DiagramElement.class).andThen(Filters.matching(this::isTargetable)));
        return !targets.isEmpty();
    }

    protected void schedule(Command command) {
        if (command.canExecute()) {
            new TransactionalCommandJob(editingDomain, command).schedule();
        }
    }
}
