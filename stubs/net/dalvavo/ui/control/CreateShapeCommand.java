/* Stand-in for the host platform: adds a new shape to a diagram or shape, has the plug-in give its
 * model elements a home in the project, and selects the shape. */
package net.dalvavo.ui.control;

import scdl.ui.ShapeCommandFactory;

import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.stream.Collectors;

import net.dalvavo.dd.dc.DCFactory;
import net.dalvavo.dd.dc.Point;
import net.dalvavo.dd.di.DIPackage;
import net.dalvavo.dd.di.Diagram;
import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.dd.di.Shape;
import net.dalvavo.emf.common.ecore.EObjectUtil;
import net.dalvavo.golf.control.AbstractCommand;
import net.dalvavo.golf.control.CommandStatus;
import net.dalvavo.jomt.jview.DiagramView;
import net.dalvavo.notation.NotationFactory;
import net.dalvavo.notation.Position;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;

public class CreateShapeCommand extends AbstractCommand {

    /** The shape to add; its position is absolute until it is added. */
    protected Shape createdShape;

    /** The diagram or shape the shape goes into. */
    protected DiagramElement parentElement;

    protected Object diagramContext;

    /** Where the shape was placed, in world coordinates; may be null. */
    protected Point location;

    /** Whether the new shape's name is edited in place after creation. */
    protected boolean editOnCreate;

    protected boolean shiftDown;

    public void setShape(Shape shape) {
        createdShape = shape;
    }

    public void setLocation(Point location) {
        this.location = location;
    }

    public void setContext(Object context) {
        diagramContext = context;
    }

    public void setContainer(Object container) {
        parentElement = (DiagramElement) container;
    }

    public void setShiftDown(boolean shiftDown) {
        this.shiftDown = shiftDown;
    }

    /**
     * Adds the shape to the container, its position made relative to the container, and gives its
     * model elements a home.
     */
    public Command createCommand(TransactionalEditingDomain domain) {
        Position position = createdShape instanceof net.dalvavo.notation.Shape
                ? ((net.dalvavo.notation.Shape) createdShape).getPosition() : null;
        return createAddCommand(domain, parentElement, createdShape,
                position == null ? null : DCFactory.eINSTANCE.createPoint(position.getX(), position.getY()));
    }

    /**
     * Adds the shape to the container at the point in diagram coordinates (a null point keeps its
     * position), and gives its model elements a home.
     */
    public static Command createAddCommand(EditingDomain domain, DiagramElement container, DiagramElement shape,
            Point point) {
        CompoundCommand result = new CompoundCommand();
        result.append(new AddCommand(domain, container, DIPackage.Literals.DIAGRAM_ELEMENT__CHILD_ELEMENTS, shape));
        if (point != null) {
            Rectangle2D origin = container instanceof net.dalvavo.notation.Shape ? DiagramView.getBounds(container)
                    : new Rectangle2D.Double();
            result.append(new SetCommand(domain, shape, NotationFactory.SHAPE__POSITION,
                    NotationFactory.eINSTANCE.createPosition(point.getX() - origin.getX(), point.getY() - origin.getY())));
        }
        result.append(ShapeCommandFactory.createHomeCommand(domain, EObjectUtil.getAncestor(Diagram.class, container), shape));
        return result.unwrap();
    }

    /**
     * Runs the creation on the container's command stack, then postExecute.
     */
    @Override
    public void execute() {
        TransactionalEditingDomain domain = TransactionUtil.getEditingDomain(parentElement);
        Command command = createCommand(domain);
        if (command.canExecute()) {
            domain.getCommandStack().execute(command);
            postExecute();
        }
        setStatus(CommandStatus.done());
    }

    /**
     * Selects the new shape in the active view and, with editOnCreate, edits its name.
     */
    protected void postExecute() {
        DiagramView view = DiagramView.getActiveView();
        if (view == null) {
            return;
        }
        view.setSelection(Arrays.stream(view.getEditParts())
                .filter(part -> part.getModel() == createdShape).collect(Collectors.toList()));
        if (editOnCreate) {
            view.startEditing();
        }
    }
}
