package scdl.ui;

import net.dalvavo.project.Facet;
import net.dalvavo.scdl.notation.SCDLLabel;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.IdentityCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * Commands on the labels that show a property of a model element.
 */
public final class PropertyLabelCommands {

    private PropertyLabelCommands() {
    }

    /**
     * Binding a label to its property: an SCDL label's class (id, name or keyword label) names the
     * property it shows, so the binding needs no change of its own; the facet may be null.
     */
    public static Command createBindCommand(TransactionalEditingDomain domain, SCDLLabel label, Facet facet,
            String key) {
        return IdentityCommand.INSTANCE;
    }
}
