/* Stand-in for the host platform: keeps a window within the screen it is on. */
package net.dalvavo.jomt.jview;

import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.RootPaneContainer;

public final class WindowUtil {

    private WindowUtil() {
    }

    public static void adjust(RootPaneContainer container) {
        if (!(container instanceof Window)) {
            return;
        }
        Window window = (Window) container;
        Rectangle screen = window.getGraphicsConfiguration().getBounds();
        window.setSize(Math.min(window.getWidth(), screen.width), Math.min(window.getHeight(), screen.height));
    }
}
