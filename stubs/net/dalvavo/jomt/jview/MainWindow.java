/* Stand-in for the host platform: the main window, which hosts the project tree, the property
 * pane and the diagram editors. */
package net.dalvavo.jomt.jview;

import net.dalvavo.golf.widget.FrameWidget;

public class MainWindow extends ApplicationWindow {

    public MainWindow(FrameWidget frameWidget) {
        super(frameWidget);
    }

    public FrameWidget getFrameWidget() {
        return getWindowWidget();
    }
}
