/*
 * Pastes the editing domain's clipboard into the first target. It copies the clipboard objects,
 * shifts the position of each copied shape, and schedules one AddCommand that appends all the
 * copies as child elements of that target.
 */
package scdl.ui;

import java.util.Collection;

import net.dalvavo.dd.di.DIPackage;
import net.dalvavo.dd.di.Diagram;
import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.notation.Position;
import net.dalvavo.notation.Shape;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.command.AddCommand;

/**
 * Adds copies of the editing domain's clipboard to the first selected element that can hold
 * shapes, moved by an offset so they do not hide what they copy.
 */
public class PasteHandlerBase extends DiagramHandlerBase {

    /**
     * Diagram units added to both x and y, so a shape at (100, 40) is pasted at (120, 60).
     */
    private static final double OFFSET = 20;

    @Override
    protected boolean isTargetable(DiagramElement element) {
        // Only a diagram or a notation shape is accepted as a paste target.
        return element instanceof Diagram || element instanceof Shape;
    }

    @Execute
    @SuppressWarnings("unchecked")
    public void execute() {
        // With a null or empty clipboard nothing is scheduled.
        Collection<?> clipboard = editingDomain.getClipboard();
        if (clipboard == null || clipboard.isEmpty()) {
            return;
        }
        // The clipboard objects themselves are never added. Each paste adds fresh copies, and
        // references among the copied objects point to the copies.
        Collection<EObject> copies = EcoreUtil.copyAll((Collection<EObject>) clipboard);
        for (EObject copy : copies) {
            // Copies that are not shapes, or that have no position, keep their coordinates.
            Position position = copy instanceof Shape ? ((Shape) copy).getPosition() : null;
            if (position != null) {
                position.setX(position.getX() + OFFSET);
                position.setY(position.getY() + OFFSET);
            }
        }
        schedule(new AddCommand(editingDomain, targets.get(0), DIPackage.Literals.DIAGRAM_ELEMENT__CHILD_ELEMENTS,
                copies));
    }
}
