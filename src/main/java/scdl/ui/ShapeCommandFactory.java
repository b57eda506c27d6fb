package scdl.ui;

import java.util.Collection;

import net.dalvavo.dd.dc.Point;
import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.dd.di.Shape;
import net.dalvavo.ui.control.CreateShapeCommand;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.edit.domain.EditingDomain;

/**
 * Adds shapes to a diagram or shape as one undoable unit; subclasses may append and execute more
 * commands into the same unit.
 */
public class ShapeCommandFactory extends CompoundCommand {

    protected final EditingDomain domain;

    /** The command context, for example a CommandContext with the gesture's location. */
    protected final Object context;

    protected final Collection<? extends Shape> shapes;

    /**
     * Appends, for each shape, its addition to the parent, at the location (a dd.dc Point in
     * diagram coordinates) when there is one, and a home for its model elements. Kind 0, the only
     * one used, adds the shapes.
     */
    public ShapeCommandFactory(EditingDomain domain, Object context, DiagramElement parent,
            Collection<? extends Shape> shapes, Object location, int kind) {
        this.domain = domain;
        this.context = context;
        this.shapes = shapes;
        for (Shape shape : shapes) {
            append(CreateShapeCommand.createAddCommand(domain, parent, shape,
                    location instanceof Point ? (Point) location : null));
        }
    }
}
