package scdl.ui;

import java.awt.geom.Rectangle2D;
import java.util.Collection;

import net.dalvavo.dd.dc.Point;
import net.dalvavo.dd.di.DIPackage;
import net.dalvavo.dd.di.Diagram;
import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.dd.di.Shape;
import net.dalvavo.emf.common.ecore.EObjectUtil;
import net.dalvavo.jomt.jview.DiagramView;
import net.dalvavo.notation.NotationFactory;
import net.dalvavo.ui.control.CreateShapeCommand;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.SetCommand;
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
        Rectangle2D origin = parent instanceof net.dalvavo.notation.Shape ? DiagramView.getBounds(parent)
                : new Rectangle2D.Double();
        for (Shape shape : shapes) {
            append(new AddCommand(domain, parent, DIPackage.Literals.DIAGRAM_ELEMENT__CHILD_ELEMENTS, shape));
            if (location instanceof Point) {
                Point p = (Point) location;
                append(new SetCommand(domain, shape, NotationFactory.SHAPE__POSITION, NotationFactory.eINSTANCE
                        .createPosition(p.getX() - origin.getX(), p.getY() - origin.getY())));
            }
            append(CreateShapeCommand.createHomeCommand(domain, EObjectUtil.getAncestor(Diagram.class, parent), shape));
        }
    }
}
