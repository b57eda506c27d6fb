/* Stand-in for the host platform: selects what is pressed (shift adds or removes; the blank canvas
 * selects the diagram; a right press selects for the context menu) and moves the selected shapes
 * by a drag. */
package net.dalvavo.ui.control.mode;

import common.MouseButtons;
import common.SelectionPath;
import common.ShapeMoveCommandFactory;
import scdl.ui.EditPart;

import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.stream.Collectors;

import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.golf.geom2D.Point2D;
import net.dalvavo.jomt.jcontrol.mode.DiagramMode;
import net.dalvavo.jomt.jview.DiagramView;
import net.dalvavo.notation.NotationFactory;
import net.dalvavo.notation.Shape;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;

public class MoveMode extends DiagramMode {

    private Point2D pressPoint;

    private SelectionPath feedback;

    @Override
    public void mousePressed(MouseEvent e) {
        boolean right = MouseButtons.isRightButton(e);
        if (!MouseButtons.isLeftButton(e) && !right) {
            return;
        }
        e.consume();
        // the diagram's own part comes last: it alone is hit on the blank canvas
        List<EditPart> hits = queryElements(toWorldPoint(e), 3, true);
        EditPart hit = hits.size() == 1 ? null : hits.get(0);
        List<EditPart> selection = diagramView.getSelection();
        if (hit == null) {
            selection.clear();
            selection.add(hits.get(0));
        } else if (e.isShiftDown() && !right) {
            if (!selection.remove(hit)) {
                selection.add(hit);
            }
        } else if (!hit.isSelected()) {
            selection.clear();
            selection.add(hit);
        }
        diagramView.setSelection(selection);
        pressPoint = hit == null || right ? null : toWorldPoint(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (pressPoint == null) {
            return;
        }
        e.consume();
        Rectangle2D area = selectedArea();
        if (area == null) {
            return;
        }
        Point2D p = toWorldPoint(e);
        double x = area.getX() + p.x - pressPoint.x;
        double y = area.getY() + p.y - pressPoint.y;
        if (feedback == null) {
            feedback = new SelectionPath();
            overlay.addFigure(feedback);
        }
        feedback.setPoints(new Point2D[] {new Point2D(x, y), new Point2D(x + area.getWidth(), y),
            new Point2D(x + area.getWidth(), y + area.getHeight()), new Point2D(x, y + area.getHeight())});
        autoScroll(e);
        diagramView.repaint();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (pressPoint == null) {
            return;
        }
        e.consume();
        Point2D p = toWorldPoint(e);
        double dx = p.x - pressPoint.x;
        double dy = p.y - pressPoint.y;
        pressPoint = null;
        overlay.removeFigure(feedback);
        feedback = null;
        if (dx == 0 && dy == 0) {
            return;
        }
        TransactionalEditingDomain domain = TransactionUtil.getEditingDomain(getModel());
        CompoundCommand move = new CompoundCommand();
        for (Shape shape : movedShapes()) {
            move.append(ShapeMoveCommandFactory.create(domain, null, shape,
                    NotationFactory.eINSTANCE.createVector(dx, dy)));
        }
        if (!move.isEmpty()) {
            domain.getCommandStack().execute(move);
        }
    }

    /**
     * The selected shapes, but not those inside another selected shape, which move with it.
     */
    private List<Shape> movedShapes() {
        List<Object> selected = diagramView.getSelection().stream().map(EditPart::getModel)
                .collect(Collectors.toList());
        return selected.stream().filter(o -> o instanceof Shape && !hasSelectedContainer((Shape) o, selected))
                .map(o -> (Shape) o).collect(Collectors.toList());
    }

    private static boolean hasSelectedContainer(Shape shape, List<Object> selected) {
        for (DiagramElement c = shape.getContainer(); c != null; c = c.getContainer()) {
            if (selected.contains(c)) {
                return true;
            }
        }
        return false;
    }

    private Rectangle2D selectedArea() {
        Rectangle2D area = null;
        for (Shape shape : movedShapes()) {
            Rectangle2D b = DiagramView.getBounds(shape);
            if (area == null) {
                area = b;
            } else {
                area.add(b);
            }
        }
        return area;
    }
}
