package scdl.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.dalvavo.golf.widget.Selection;
import net.dalvavo.golf.widget.ViewSelection;

import org.eclipse.emf.ecore.EObject;

/**
 * Reads the selections the host hands to handlers.
 */
public final class SelectionUtil {

    private SelectionUtil() {
    }

    /** The one selected object of the tree, if it is a model object; else null. */
    public static EObject getSelectedObject(Selection selection) {
        List<?> selected = selection.getSelected();
        return selected.size() == 1 && selected.get(0) instanceof EObject ? (EObject) selected.get(0) : null;
    }

    /** What the adapter makes of each selected view, nulls left out, in selection order. */
    public static <T> List<T> select(ViewSelection views, Function<Object, T> adapter) {
        return views.getSelected().stream().map(adapter).filter(Objects::nonNull)
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /** As select, but empty unless the number of results lies between min and max. */
    public static <T> List<T> selectInRange(ViewSelection views, int min, int max, Function<Object, T> adapter) {
        List<T> selected = select(views, adapter);
        return selected.size() >= min && selected.size() <= max ? selected : Collections.emptyList();
    }

    public static int countSelected(ViewSelection views) {
        return views.getSelected().size();
    }
}
