package scdl.ui;

import common.ShapeMoveCommandFactory;

import java.util.Collection;

import net.dalvavo.dd.di.Shape;
import net.dalvavo.notation.Vector;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.edit.domain.EditingDomain;

/**
 * Moves shapes by an offset.
 */
public final class MoveCommandFactory {

    private MoveCommandFactory() {
    }

    /**
     * Shifts each shape's position by the offset; newParent is the shape they are placed in, to
     * which their positions are relative afterwards.
     */
    public static Command createMoveCommand(EditingDomain domain, Object context, Shape newParent, Vector offset,
            Collection<? extends Shape> shapes) {
        CompoundCommand result = new CompoundCommand();
        for (Shape shape : shapes) {
            result.append(ShapeMoveCommandFactory.create(domain, context, shape, offset));
        }
        return result.unwrap();
    }
}
