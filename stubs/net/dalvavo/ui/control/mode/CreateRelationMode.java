/* Stand-in for the host platform: draws a line between two diagram elements. A press picks the
 * source, the release over another element the target; subclasses decide what may connect and
 * build the edge and its model element. */
package net.dalvavo.ui.control.mode;

import common.MouseButtons;
import common.SelectionPath;
import scdl.ui.EditPart;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import net.dalvavo.dd.dc.Point;
import net.dalvavo.dd.di.Diagram;
import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.golf.control.CommandEvent;
import net.dalvavo.golf.geom2D.Point2D;
import net.dalvavo.jomt.jcontrol.mode.DiagramMode;
import net.dalvavo.jomt.jview.DiagramView;
import net.dalvavo.notation.Edge;
import net.dalvavo.notation.LineConstraint;
import net.dalvavo.notation.NotationFactory;
import net.dalvavo.ui.control.CreateEdgeCommand;

import org.eclipse.emf.ecore.EObject;

public class CreateRelationMode extends DiagramMode {

    protected EditPart sourcePart;

    protected EditPart targetPart;

    /** Route points between the ends, in world coordinates. */
    protected List<Point> waypoints = new ArrayList<>();

    private SelectionPath feedback;

    @Override
    public void mousePressed(MouseEvent e) {
        if (!MouseButtons.isLeftButton(e)) {
            return;
        }
        e.consume();
        targetPart = null;
        waypoints.clear();
        EditPart part = partAt(e);
        DiagramElement de = toDiagramElement(part);
        sourcePart = part != null && isConnectable(de) && isValidSource(de) ? part : null;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (sourcePart == null) {
            return;
        }
        e.consume();
        if (feedback == null) {
            feedback = new SelectionPath();
            overlay.addFigure(feedback);
        }
        feedback.setPoints(new Point2D[] {DiagramView.getCenter(toDiagramElement(sourcePart)), toWorldPoint(e)});
        autoScroll(e);
        diagramView.repaint();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (sourcePart == null || !MouseButtons.isLeftButton(e)) {
            return;
        }
        e.consume();
        overlay.removeFigure(feedback);
        feedback = null;
        EditPart part = partAt(e);
        DiagramElement de = toDiagramElement(part);
        if (part != null && part != sourcePart && isConnectable(de) && isValidTarget(de)) {
            targetPart = part;
            createRelation(e);
        }
        sourcePart = null;
        targetPart = null;
    }

    private EditPart partAt(MouseEvent e) {
        List<EditPart> parts = queryElements(toWorldPoint(e), 3, false);
        return parts.isEmpty() ? null : resolvePart(parts.get(0));
    }

    /**
     * Builds the edge between the parts, with its line constraint, route and model element, and
     * dispatches its creation.
     */
    protected void createRelation(MouseEvent e) {
        Edge edge = createEdge();
        if (edge == null) {
            return;
        }
        edge.setLineConstraint(createLineConstraint());
        edge.setSource(toDiagramElement(sourcePart));
        edge.setTarget(toDiagramElement(targetPart));
        edge.getWaypoints().addAll(waypoints);
        EObject model = createModelElement();
        if (model != null) {
            edge.getModelElements().add(model);
        }
        CreateEdgeCommand command = new CreateEdgeCommand();
        command.setEdge(edge);
        dispatch(new CommandEvent(e.getSource(), e.getID(), "CreateRelation", command, e.getModifiers()));
    }

    /**
     * The new edge; the base has no kind of edge to make.
     */
    protected Edge createEdge() {
        return null;
    }

    /**
     * The model element the edge shows; none by default.
     */
    protected EObject createModelElement() {
        return null;
    }

    protected LineConstraint createLineConstraint() {
        return NotationFactory.eINSTANCE.createStraightLineConstraint();
    }

    protected boolean isConnectable(DiagramElement element) {
        return element != null && !(element instanceof Diagram);
    }

    public boolean isValidSource(DiagramElement element) {
        return true;
    }

    public boolean isValidTarget(DiagramElement element) {
        return true;
    }

    /**
     * The part that stands for the one hit; null if none may connect.
     */
    protected EditPart resolvePart(EditPart part) {
        return part;
    }

    protected DiagramElement toDiagramElement(EditPart part) {
        return part != null && part.getModel() instanceof DiagramElement ? (DiagramElement) part.getModel() : null;
    }

    protected boolean hasModel(DiagramElement element, Class<?> type) {
        return element != null && element.getModelElements().stream().anyMatch(type::isInstance);
    }
}
