package scdl.ui;

import java.util.function.Function;

/**
 * Maps the views of a diagram selection to what they show.
 */
public final class ViewAdapters {

    private ViewAdapters() {
    }

    /** The diagram element a view shows if it is of the type, else null. */
    public static <T> Function<Object, T> toDiagramElement(Class<T> type) {
        return view -> {
            Object element = view instanceof NotationModel ? ((NotationModel) view).getElement() : null;
            return type.isInstance(element) ? type.cast(element) : null;
        };
    }
}
