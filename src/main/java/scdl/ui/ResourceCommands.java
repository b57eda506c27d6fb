package scdl.ui;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.IdentityCommand;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * Commands on the project resource.
 */
public final class ResourceCommands {

    private ResourceCommands() {
    }

    /**
     * Attaching a new notation object: it enters the resource with the command that adds it to its
     * owner, and takes its id from EcoreIdUtil on request, so there is nothing more to record.
     */
    public static Command createAttachCommand(TransactionalEditingDomain domain, EObject object) {
        return IdentityCommand.INSTANCE;
    }
}
