/* Stand-in for the host platform: finds edit parts and what they stand for. */
package common;

import scdl.ui.EditPart;

import java.util.function.Predicate;

import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.jomt.jview.DiagramView;

public class ElementLookup {

    private ElementLookup() {
    }

    /**
     * The object itself if it is a T, else null.
     */
    public static <T> T adapt(Object object, Class<T> type) {
        return type.isInstance(object) ? type.cast(object) : null;
    }

    /**
     * The first of the part and the parts of its containing diagram elements in the active view
     * that matches, or null.
     */
    public static EditPart findParent(EditPart part, Predicate<EditPart> matches) {
        DiagramView view = DiagramView.getActiveView();
        for (EditPart p = part; p != null; p = parentOf(view, p)) {
            if (matches.test(p)) {
                return p;
            }
        }
        return null;
    }

    private static EditPart parentOf(DiagramView view, EditPart part) {
        if (view == null || !(part.getModel() instanceof DiagramElement)) {
            return null;
        }
        DiagramElement container = ((DiagramElement) part.getModel()).getContainer();
        for (EditPart p : view.getEditParts()) {
            if (container != null && p.getModel() == container) {
                return p;
            }
        }
        return null;
    }
}
