/* Stand-in for the host platform: offers modes on a shape, each with its tool. */
package net.dalvavo.jomt.jview;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShapeModeUi extends ModeUi {

    /** Mode id to the tool that starts it. */
    protected final Map<String, Object> modes = new LinkedHashMap<>();

    public ShapeModeUi(Object part) {
        super(part);
    }

    public void addMode(String id, Object tool) {
        modes.put(id, tool);
    }
}
