/* Stand-in for the host platform: brackets a batch of changes to a view's feedback. */
package net.dalvavo.jomt.jcontrol.mode;

import net.dalvavo.jomt.jview.DiagramView;

public class ViewUpdates {

    private ViewUpdates() {
    }

    public static void begin(DiagramView view) {
        view.setIgnoreRepaint(true);
    }

    public static void end(DiagramView view) {
        view.setIgnoreRepaint(false);
        view.repaint();
    }
}
