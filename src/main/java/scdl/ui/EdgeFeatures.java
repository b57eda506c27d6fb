/*
 * Names the four end references of a notation edge and builds the undoable command that sets one
 * of them.
 */
package scdl.ui;

import net.dalvavo.notation.Edge;
import net.dalvavo.notation.NotationFactory;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;

/**
 * The features of an edge's ends, and the command that sets one.
 */
public final class EdgeFeatures {

    public static final EReference SOURCE = NotationFactory.EDGE__SOURCE;
    public static final EReference TARGET = NotationFactory.EDGE__TARGET;
    public static final EReference SOURCE_CONSTRAINT = NotationFactory.EDGE__SOURCE_CONSTRAINT;
    public static final EReference TARGET_CONSTRAINT = NotationFactory.EDGE__TARGET_CONSTRAINT;

    private EdgeFeatures() {
    }

    public static Command set(EditingDomain domain, Object context, Edge edge, EReference feature, Object value) {
        // The command is only created here; it runs once given to a command stack, and
        // SetCommand's own checks decide whether it can execute.
        return new SetCommand(domain, edge, feature, value);
    }
}
