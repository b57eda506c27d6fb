/* Stand-in for the host platform: the objects selected in the project tree; the tree keeps the current one. */
package net.dalvavo.golf.widget;

import java.awt.datatransfer.DataFlavor;
import java.util.Collections;
import java.util.List;

public class Selection {

    /** The flavor of a dragged selection, passed within the application. */
    public static final DataFlavor FLAVOR = new DataFlavor(
            DataFlavor.javaJVMLocalObjectMimeType + ";class=" + Selection.class.getName(), "Selection");

    private static Selection current = new Selection(Collections.emptyList());

    private final List<?> selected;

    public Selection(List<?> selected) {
        this.selected = selected;
    }

    public List<?> getSelected() {
        return selected;
    }

    public static Selection current() {
        return current;
    }

    public static void setCurrent(Selection selection) {
        current = selection;
    }
}
