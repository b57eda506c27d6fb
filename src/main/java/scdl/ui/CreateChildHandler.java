/*
 * Menu handler base that adds a new child under the selected SCDL element. Evaluation builds an
 * EMF create-child command from the subclass's reference and new child, stores it in a field and
 * reports whether it can run. Execution wraps the stored command in a transactional job and
 * schedules it. When the job is done and the perspective is a tree, it selects the command's first
 * result there. Execution therefore relies on an earlier evaluation to have set the command.
 */
package scdl.ui;

import jakarta.inject.Inject;

import java.util.Collections;
import java.util.Iterator;

import net.dalvavo.golf.widget.Selection;
import net.dalvavo.jomt.jview.Perspective;
import net.dalvavo.jomt.jview.TreePerspective;
import net.dalvavo.jomt.jview.TreeView;
import net.dalvavo.scdl.SCDLElement;
import net.dalvavo.scdl.SCDLModelElement;

import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.UnexecutableCommand;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.edit.command.CommandParameter;
import org.eclipse.emf.edit.command.CreateChildCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public abstract class CreateChildHandler {

    @Inject
    protected TransactionalEditingDomain editingDomain;

    /**
     * Holds the unexecutable command until isEnabled finds an SCDL element; executeCommand runs
     * whatever this holds at that time.
     */
    private Command command = UnexecutableCommand.INSTANCE;

    @Evaluate
    public boolean isEnabled(Selection selections) {
        EObject select = SelectionUtil.getSelectedObject(selections);
        // Only an SCDL element rebuilds the command; any other selection, or none, disables the
        // handler.
        if (select != null && select instanceof SCDLElement) {
            command = createCommand((SCDLElement) select);
            return command.canExecute();
        }
        return false;
    }

    @Execute
    public void executeCommand(Perspective persp) {
        Command command = this.command; // the one this job runs, whatever a later evaluation sets
        TransactionalCommandJob job = new TransactionalCommandJob(editingDomain, command);
        // select the created child in the tree once the job has finished
        JobUtil.whenDone(job, true).thenRun(() -> {
            if (persp instanceof TreePerspective) {
                // Only the first created object is selected; an empty result selects nothing.
                Iterator<?> ite = command.getResult().iterator();
                if (ite.hasNext()) {
                    Object obj = ite.next();
                    ((TreeView)persp.getView()).selectObject(obj);
                }
            }
        });
        job.schedule();
    }

    protected Command createCommand(final SCDLElement select) {
        EReference ref = getChildReference(select);
        SCDLModelElement child = createChildElement();
        if (ref != null && child != null) {
            CommandParameter param = new CommandParameter(select, ref, child);
            // The owner doubles as the selection collection passed as the last argument.
            return CreateChildCommand.create(editingDomain, select, param, Collections.singleton(select));
        }
        // A missing reference or a missing child makes isEnabled report false.
        return UnexecutableCommand.INSTANCE;
    }

    protected abstract EReference getChildReference(SCDLElement select);

    protected abstract SCDLModelElement createChildElement();
}
