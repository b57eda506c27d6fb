/*
 * Mode that creates a requirement shape by dragging a rectangle with the left button. While idle,
 * mouse moves highlight the SCDL shape under the cursor and keep it as the container. A left press
 * starts a gesture at the anchor point, and later drags update the corners of the selection
 * outline. The release builds the bounds, a new shape and a CreateSCDLElementCommand, then
 * dispatches it. clear returns to idle after a release or Escape, and subclasses can change the
 * shape, model element, style and command through the protected factory methods.
 */
package net.dalvavo.scdl.ui.control.mode;

import scdl.ui.NotationModel;
import common.ElementLookup;
import common.StyleResolver;
import scdl.ui.CommandContext;
import scdl.ui.GeometryConverter;
import scdl.ui.ModelElementUtil;
import scdl.ui.EditPart;
import common.SelectionPath;
import common.MouseButtons;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import net.dalvavo.dd.dc.Bounds;
import net.dalvavo.dd.dc.DCFactory;
import net.dalvavo.dd.dg.DGFactory;
import net.dalvavo.dd.dg.GraphicalElement;
import net.dalvavo.dd.dg.Rectangle;
import net.dalvavo.dd.dg.Style;
import net.dalvavo.golf.control.CommandEvent;
import net.dalvavo.golf.geom2D.Point2D;
import net.dalvavo.golf.geom2D.Rectangle2D;
import net.dalvavo.jomt.jcontrol.mode.DiagramMode;
import net.dalvavo.jomt.jcontrol.mode.ViewUpdates;
import net.dalvavo.notation.NotationFactory;
import net.dalvavo.project.ProjectUtil;
import net.dalvavo.scdl.SCDLFactory;
import net.dalvavo.scdl.notation.SCDLNotationFactory;
import net.dalvavo.scdl.notation.SCDLShape;
import net.dalvavo.scdl.ui.control.CreateSCDLElementCommand;
import net.dalvavo.ui.control.CreateShapeCommand;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EModelElement;

public class CreateElementMode extends DiagramMode {

    /**
     * The shape under the cursor that becomes the container of the new scdl element
     */
    protected SCDLShape currentShape = null;

    /**
     * shows the rectangle of the selection
     */
    protected SelectionPath selectionPath;
    /**
     * Highlights the shape under the cursor
     */
    protected EditPart selectedElements = null;
    /**
     * The point where dragging started
     */
    protected Point2D anchorPoint;
    /**
     * The four outline corners: index 0 is the press point, and each drag sets 1 to 3 to (x,
     * anchorY), (x, y) and (anchorX, y).
     */
    private Point2D[] polygonPoints;
    /**
     * true when dragging has not started
     * false when dragging has started
     */
    protected boolean idle = true;

    /**
     * Set by the first move after a press; a release while it is still false creates nothing, and
     * clear resets it.
     */
    protected boolean dragged = false;

    /**
     * Preallocates the four corner points so drags only update them in place.
     */
    public CreateElementMode() {
        selectedElements = new EditPart();
        polygonPoints = new Point2D[4];
        for (int i = 0; i < polygonPoints.length; i++) {
            polygonPoints[i] = new Point2D();
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Clicks are consumed and do nothing; creation happens on release.
        e.consume();
    }

    protected SCDLShape newShape() {
        return SCDLNotationFactory.eINSTANCE.createSCDLShape();
    }

    protected EModelElement getElementDefinition() {
        return SCDLFactory.eINSTANCE.createRequirement();
    }

    protected SCDLShape createShapeWithType() {
        SCDLShape shape = newShape();
        // Each call attaches a fresh model element from getElementDefinition to the new shape.
        ModelElementUtil.setModelElement(shape, getElementDefinition());
        return shape;
    }

    /**
     * Creates the notation shape for the new scdl element
     * @see #createGraphicalElement(Bounds)
     */
    protected SCDLShape createShapeFromBounds(Bounds bounds) {
        SCDLShape shape = createShapeWithType();
        shape.setBounds(bounds);
        // Position and size repeat the values already held in the bounds.
        shape.setPosition(NotationFactory.eINSTANCE.createPosition(bounds.getX(),
                bounds.getY()));
        shape.setSize(NotationFactory.eINSTANCE.createSize(bounds.getWidth(),
                bounds.getHeight()));

        return shape;
    }

    /**
     * Creates the GraphicalNode for the new scdl element
     * @see #createShapeFromBounds(Bounds)
     */
    protected GraphicalElement createGraphicalElement(Bounds bounds) {
        Rectangle result = DGFactory.eINSTANCE.createRectangle();
        result.setBounds(bounds);

        // Shared styles are added first, then a local style with no fill whenever createStyle
        // returns one; returning null skips it.
        addStyles(result);
        Style style = createStyle();
        if (style != null) {
            result.getLocalStyles().add(style);
        }

        return result;
    }

    protected Style createStyle() {
        Style result = DGFactory.eINSTANCE.createStyle();
        result.setFill(null);
        return result;
    }

    protected void addStyles(GraphicalElement ge) {
        EList<Style> styles = ge.getSharedStyles();
        styles.add(ProjectUtil.getProjectOf(getModel()).getStyleSheet().getStyle(
                "common_figure"));
        styles.add(StyleResolver.resolve(getModel(), "Rectangle"));
    }

    protected CreateShapeCommand createCommand() {
        return new CreateSCDLElementCommand();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (!MouseButtons.isLeftButton(e)) {
            return;
        }
        // Either no press has started a gesture, or the mouse never moved since the press; the
        // latter ends the gesture without creating anything.
        if (idle || !dragged) {
            e.consume();
            if (!idle) {
                clear();
            }
            return;
        }

        diagramView.clearFeedback();

        if (MouseButtons.isLeftButton(e)) {
            double x = viewport.toWorldCoordX(e.getX());
            double y = viewport.toWorldCoordY(e.getY());
            // Example: press at (100,100), release at (105,130) gives (100,100,5,30); adding
            // (120,120) widens it to (100,100,20,30), so a shape spans at least 20 units from its
            // corner.
            Rectangle2D bounds = new Rectangle2D(anchorPoint.x, anchorPoint.y, 0, 0);
            bounds.add(x, y);
            bounds.add(bounds.getX() + 20, bounds.getY() + 20);

            CreateSCDLElementCommand command = (CreateSCDLElementCommand) createCommand();
            command.setShiftDown(e.isShiftDown());
            command.setShape(createShapeFromBounds(GeometryConverter.toBounds(bounds)));
            command.setLocation(DCFactory.eINSTANCE.createPoint(bounds.getX(), bounds.getY()));
            command.setSize(DCFactory.eINSTANCE.createDimension(bounds.getWidth(), bounds.getHeight()));

            // currentShape is null on an empty canvas, and the container then falls back to the
            // diagram model.
            command.setContext(new CommandContext(getModel(), null, new Point2D(bounds.getX(), bounds.getY()), currentShape));
            command.setContainer(currentShape == null ? getModel() : currentShape);
            command.setShiftDown(e.isShiftDown());

            dispatch(new CommandEvent(e.getSource(), e.getID(), "CreateSCDLElement",
                    command, e.getModifiers()));
            e.consume();
        }
        clear();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (!MouseButtons.isLeftButton(e)) {
            return;
        }

        e.consume();

        // A second press while a gesture is open is consumed and ignored.
        if (!idle) {
            return;
        }
        idle = false;
        selectionHandler.clearSelection();

        selectionPath = new SelectionPath();
        selectionPath.setMode((byte) 3);
        overlay.addFigure(selectionPath);

        double x = viewport.toWorldCoordX(e.getX());
        double y = viewport.toWorldCoordY(e.getY());
        anchorPoint = new Point2D(x, y);
        polygonPoints[0].copyFrom(anchorPoint);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (MouseButtons.isRightButton(e)) {
            return;
        }

        // Drags share the move logic; right-button drags pass through unconsumed.
        mouseMoved(e);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        e.consume();

        ViewUpdates.begin(diagramView);

        overlay.removeFigure(selectedElements);

        selectedElements.reset();
        // currentShape is refreshed only while idle, so the container stays the one hovered when
        // the button went down.
        if (idle) {
            NotationModel container = findShapeAt(toWorldPoint(e));
            if (container != null && container.getElement() instanceof SCDLShape) {
                selectedElements.addChild(container.getFigure());
                currentShape = (SCDLShape) container.getElement();
                diagramView.markDirty();
                diagramView.updateCursor();
            } else {
                currentShape = null;
            }

            if (!selectedElements.getChildren().isEmpty()) {
                overlay.addFigure(selectedElements);
            }

            // This branch returns early, so it must close the view update itself.
            ViewUpdates.end(diagramView);

            return;
        }

        // Any move after a press counts as a drag, even with no button held.
        dragged = true;

        double x = viewport.toWorldCoordX(e.getX());
        double y = viewport.toWorldCoordY(e.getY());
        polygonPoints[1].setLocation(x, anchorPoint.y);
        polygonPoints[2].setLocation(x, y);
        polygonPoints[3].setLocation(anchorPoint.x, y);

        autoScroll(e);
        selectionPath.setPoints(polygonPoints);

        ViewUpdates.end(diagramView);
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // Escape cancels a gesture without creating anything.
            clear();
        }
    }

    private void clear() {
        overlay.removeFigure(selectionPath);
        overlay.removeFigure(selectedElements);
        diagramView.clear();
        diagramView.resetCursor();
        diagramView.repaint();

        // Escape can arrive before any press, while selectionPath is still null.
        if (selectionPath != null) {
            selectionPath.reset();
        }
        selectedElements.reset();

        idle = true;
        dragged = false;
    }

    private NotationModel findShapeAt(final Point2D point) {
        // Queries the parts at the point and keeps only those whose model is an SCDLShape; returns
        // null when none remain.
        List<EditPart> searchResult = runInFilter(() -> queryElements(point, 1, false));

        searchResult.removeIf(editPart -> !(editPart.getModel() instanceof SCDLShape));

        if (!searchResult.isEmpty()) {
            return ElementLookup.adapt(toSelectable(searchResult),
                    NotationModel.class);
        }
        return null;
    }
}
