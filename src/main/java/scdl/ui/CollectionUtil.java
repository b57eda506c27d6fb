package scdl.ui;

import java.util.Collection;
import java.util.stream.Stream;

/**
 * Helpers for collections.
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    /** The elements that are a T, as T. */
    public static <T> Stream<T> streamOfType(Collection<?> collection, Class<T> type) {
        return collection.stream().filter(type::isInstance).map(type::cast);
    }
}
