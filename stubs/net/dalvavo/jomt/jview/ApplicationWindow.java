/* Stand-in for the host platform: the application's window. */
package net.dalvavo.jomt.jview;

import net.dalvavo.golf.widget.FrameWidget;

public class ApplicationWindow {

    private final FrameWidget windowWidget;

    public ApplicationWindow(FrameWidget windowWidget) {
        this.windowWidget = windowWidget;
    }

    public FrameWidget getWindowWidget() {
        return windowWidget;
    }
}
