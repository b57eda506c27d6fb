/* Stand-in for the host platform: creates a diagram under the owner of the tree's current
 * selection, as one undoable command. */
package net.dalvavo.jomt.jcontrol;

import net.dalvavo.dd.di.Diagram;
import net.dalvavo.golf.control.AbstractCommand;
import net.dalvavo.golf.control.CommandStatus;
import net.dalvavo.golf.model.DomainHolder;
import net.dalvavo.golf.widget.Selection;
import net.dalvavo.jmodel.ModelAccess;
import net.dalvavo.jmodel.ProjectHandle;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.ChangeCommand;
import org.eclipse.emf.edit.domain.EditingDomain;

public abstract class CreateDiagramFromPrjCommand extends AbstractCommand {

    /**
     * Builds the diagram under the owner of the first selected model object (or the default
     * owner); nothing without an open project or an owner.
     */
    @Override
    public void execute() {
        ProjectHandle project = ModelAccess.getProject();
        if (project == null) {
            return;
        }
        EObject selection = null;
        for (Object o : Selection.current().getSelected()) {
            if (o instanceof EObject) {
                selection = (EObject) o;
                break;
            }
        }
        EObject owner = findOwner(project.model, selection);
        if (owner == null) {
            return;
        }
        // one undoable command records all the build changes
        EditingDomain domain = project.model.getDomain();
        domain.getCommandStack().execute(new ChangeCommand(domain.getResourceSet()) {
            @Override
            protected void doExecute() {
                buildDiagram(project.model, owner);
            }
        });
        setStatus(CommandStatus.done());
    }

    /**
     * The selection itself if it is a package, else the package found for it; null without a
     * selection.
     */
    protected EObject findOwner(DomainHolder holder, EObject selection) {
        if (selection == null) {
            return null;
        }
        return isPackage(selection) ? selection : findPackage(selection);
    }

    protected boolean isPackage(Object element) {
        return false;
    }

    protected EObject findPackage(EObject element) {
        return null;
    }

    /**
     * Creates the diagram and adds it under the owner.
     */
    protected abstract Diagram buildDiagram(DomainHolder holder, EObject owner);
}
