/* Stand-in for the host platform: wraps the main window's frame. */
package net.dalvavo.golf.widget;

import java.awt.Component;

import javax.swing.JFrame;

public class FrameWidget {

    private final JFrame frame;

    public FrameWidget(JFrame frame) {
        this.frame = frame;
    }

    public Component getComponent() {
        return frame;
    }
}
