/* Stand-in for the host platform: the views (edit parts) selected in a diagram editor. */
package net.dalvavo.golf.widget;

import java.util.List;

public class ViewSelection {

    private final List<?> selected;

    public ViewSelection(List<?> selected) {
        this.selected = selected;
    }

    public List<?> getSelected() {
        return selected;
    }
}
