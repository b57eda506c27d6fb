/*
 * Builds an undoable command that sets a shape's size.
 */
package scdl.ui;

import net.dalvavo.dd.dc.Dimension;
import net.dalvavo.dd.di.Shape;
import net.dalvavo.notation.NotationFactory;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;

/**
 * Resizes a shape.
 */
public final class ResizeCommandFactory {

    private ResizeCommandFactory() {
    }

    /**
     * The shape gets a new size value built from the dimension's width and height, not the
     * dimension object itself; executing the command on the domain's stack makes it undoable.
     */
    public static Command createResizeCommand(EditingDomain domain, Object context, Shape shape, Dimension size) {
        return new SetCommand(domain, shape, NotationFactory.SHAPE__SIZE,
                NotationFactory.eINSTANCE.createSize(size.getWidth(), size.getHeight()));
    }
}
