/*
 * Mode that creates a comment shape where the left mouse button is released. The release first
 * finishes any open text edit. It then builds an SCDLShape holding a new Comment at the pointer's
 * world coordinates, puts it in the diagram model and dispatches a CreateShapeCommand. Presses,
 * drags, moves and enter or exit events are consumed, except right-button presses and drags;
 * clicks and keys are ignored.
 */
package net.dalvavo.scdl.ui.control.mode;

import common.TextEditor;
import scdl.ui.GeometryConverter;
import scdl.ui.ModelElementUtil;
import common.MouseButtons;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import net.dalvavo.dd.dc.Point;
import net.dalvavo.golf.control.CommandEvent;
import net.dalvavo.golf.geom2D.Point2D;
import net.dalvavo.jomt.jcontrol.mode.DiagramMode;
import net.dalvavo.notation.NotationFactory;
import net.dalvavo.scdl.SCDLFactory;
import net.dalvavo.scdl.notation.SCDLNotationFactory;
import net.dalvavo.scdl.notation.SCDLShape;
import net.dalvavo.ui.control.CreateShapeCommand;

import org.eclipse.emf.ecore.EModelElement;

public class CreateNoteMode extends DiagramMode {
    @Override
    public void mouseClicked(MouseEvent e) {
    }

    protected SCDLShape newShape() {
        return SCDLNotationFactory.eINSTANCE.createSCDLShape();
    }

    protected EModelElement getNoteDefinition() {
        return SCDLFactory.eINSTANCE.createComment();
    }

    /**
     * Only the position is set; the shape gets no bounds or size here.
     */
    protected SCDLShape createNoteShape(Point point) {
        SCDLShape shape = newShape();
        ModelElementUtil.setModelElement(shape, getNoteDefinition());
        double x = point.getX();
        double y = point.getY();
        shape.setPosition(NotationFactory.eINSTANCE.createPosition(x, y));
        return shape;
    }

    protected CreateShapeCommand createCommand() {
        return new CreateShapeCommand();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // No matching press is required, so every left release creates a note.
        if (!MouseButtons.isLeftButton(e)) {
            return;
        }

        // Finish any text editing still in progress before creating the note
        TextEditor comp = selectionHandler.getTextEditor();
        if (comp != null) {
            // Ends the edit and returns focus to the diagram view before the new note is made.
            finishEditing(e, comp);
            comp.setEditing(false);
            diagramView.requestFocus();
        }

        // Converts the pointer from screen to world coordinates, so the note lands in the same
        // place at any zoom or scroll.
        double x = viewport.toWorldCoordX(e.getX());
        double y = viewport.toWorldCoordY(e.getY());
        Point2D location = new Point2D(x, y);
        CreateShapeCommand command = createCommand();
        command.setShape(createNoteShape(GeometryConverter.toPoint(location)));
        command.setContainer(getModel());
        command.setShiftDown(e.isShiftDown());

        diagramView.clearFeedback();

        dispatch(new CommandEvent(e.getSource(), e.getID(), "CreateNote", command, e
                .getModifiers()));

        e.consume();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Right presses pass through unconsumed.
        if (MouseButtons.isRightButton(e)) {
            return;
        }

        e.consume();
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        e.consume();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        e.consume();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (MouseButtons.isRightButton(e)) {
            return;
        }

        e.consume();

    }

    @Override
    public void mouseMoved(MouseEvent e) {
        e.consume();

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
