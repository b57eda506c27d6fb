package scdl.ui;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.jomt.jview.DiagramView;

/**
 * Finds the parts that show a diagram element.
 */
public final class ShapeLookup {

    private ShapeLookup() {
    }

    /** The parts of the current view that show the element; empty without a view. */
    public static List<NotationModel> getShapes(DiagramElement element) {
        DiagramView view = AppState.instance.getCurrentView();
        if (view == null) {
            return List.of();
        }
        return Arrays.stream(view.getEditParts()).filter(part -> part.getModel() == element)
                .collect(Collectors.toList());
    }
}
