package scdl.ui;

import java.util.HashMap;
import java.util.Map;

import net.dalvavo.golf.geom2D.Point2D;

/**
 * What a diagram command works in: the world location of the gesture, plus attributes keyed by
 * their class.
 */
public class CommandContext {

    private final Point2D location;
    private final Map<Class<?>, Object> attributes = new HashMap<>();

    /** Only the location is kept; nothing reads the diagram, the view or the target. */
    public CommandContext(Object model, Object view, Point2D location, Object target) {
        this.location = location;
    }

    /** The world location of a CommandContext; null for anything else. */
    public static Point2D getLocation(Object context) {
        return context instanceof CommandContext ? ((CommandContext) context).location : null;
    }

    public <T> void putAttribute(Class<T> key, T value) {
        attributes.put(key, value);
    }

    /** The attribute put under the key, or null. */
    public <T> T getAttribute(Class<T> key) {
        return key.cast(attributes.get(key));
    }
}
