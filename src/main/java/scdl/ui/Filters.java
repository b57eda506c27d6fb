package scdl.ui;

import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Steps of a selection pipeline; each passes null through, and gives null for what it drops.
 */
public final class Filters {

    private Filters() {
    }

    public static <T> Function<Object, T> ofType(Class<T> type) {
        return o -> type.isInstance(o) ? type.cast(o) : null;
    }

    public static <T> Function<T, T> matching(Predicate<? super T> predicate) {
        return o -> o != null && predicate.test(o) ? o : null;
    }
}
