/* Stand-in for the host platform: base of the modes of a diagram view. It receives the view's
 * mouse and key events (ignored by default) and offers the view's services. */
package net.dalvavo.jomt.jcontrol.mode;

import common.TextEditor;
import scdl.ui.EditPart;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;
import java.util.function.Supplier;

import net.dalvavo.dd.di.Diagram;
import net.dalvavo.golf.control.AbstractCommand;
import net.dalvavo.golf.control.CommandEvent;
import net.dalvavo.golf.control.Mode;
import net.dalvavo.golf.geom2D.Point2D;
import net.dalvavo.jomt.jview.DiagramView;

public class DiagramMode implements Mode, MouseListener, MouseMotionListener, KeyListener {

    /** The view; it also serves as viewport, selection handler and overlay. */
    protected DiagramView diagramView;

    protected DiagramView viewport;

    protected DiagramView selectionHandler;

    protected DiagramView overlay;

    /**
     * Binds the mode to the view it works on.
     */
    public void attach(DiagramView view) {
        diagramView = view;
        viewport = view;
        selectionHandler = view;
        overlay = view;
    }

    public Diagram getModel() {
        return diagramView.getDiagram();
    }

    /**
     * Runs the command the event carries.
     */
    public void dispatch(CommandEvent event) {
        ((AbstractCommand) event.getCommand()).execute();
        diagramView.repaint();
    }

    protected void autoScroll(MouseEvent e) {
        diagramView.scrollRectToVisible(new Rectangle(e.getX(), e.getY(), 1, 1));
    }

    protected Point2D toWorldPoint(MouseEvent e) {
        return new Point2D(viewport.toWorldCoordX(e.getX()), viewport.toWorldCoordY(e.getY()));
    }

    protected <T> T runInFilter(Supplier<T> query) {
        return query.get();
    }

    /**
     * The edit parts under a world point, innermost first; lines count within the tolerance.
     */
    protected List<EditPart> queryElements(Point2D point, int tolerance, boolean withDiagram) {
        return diagramView.queryElements(point, tolerance, withDiagram);
    }

    /**
     * The innermost part, or null.
     */
    protected Object toSelectable(List<EditPart> parts) {
        return parts.isEmpty() ? null : parts.get(0);
    }

    /**
     * Takes over the text typed so far.
     */
    protected void finishEditing(MouseEvent e, TextEditor editor) {
        editor.commit();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mouseDragged(MouseEvent e) {
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }
}
