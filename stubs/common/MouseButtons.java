/* Stand-in for the host platform: which mouse button an event is for. */
package common;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

public class MouseButtons {

    private MouseButtons() {
    }

    public static boolean isLeftButton(MouseEvent e) {
        return SwingUtilities.isLeftMouseButton(e);
    }

    public static boolean isRightButton(MouseEvent e) {
        return SwingUtilities.isRightMouseButton(e);
    }
}
