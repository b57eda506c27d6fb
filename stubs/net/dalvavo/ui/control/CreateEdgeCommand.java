/* Stand-in for the host platform: adds a new edge to the diagram of its ends and gives its model
 * element a home. */
package net.dalvavo.ui.control;

import common.ConnectorCommandFactory;

import net.dalvavo.golf.control.AbstractCommand;
import net.dalvavo.golf.control.CommandStatus;
import net.dalvavo.notation.Edge;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;

public class CreateEdgeCommand extends AbstractCommand {

    /** The edge to add, with its ends set. */
    protected Edge createdEdge;

    public void setEdge(Edge edge) {
        createdEdge = edge;
    }

    public Command createCommand(TransactionalEditingDomain domain) {
        return ConnectorCommandFactory.create(domain, createdEdge, createdEdge.getLineConstraint());
    }

    /**
     * Runs the creation on the command stack of the edge's source.
     */
    @Override
    public void execute() {
        TransactionalEditingDomain domain = TransactionUtil.getEditingDomain(createdEdge.getSource());
        Command command = createCommand(domain);
        if (command.canExecute()) {
            domain.getCommandStack().execute(command);
        }
        setStatus(CommandStatus.done());
    }
}
