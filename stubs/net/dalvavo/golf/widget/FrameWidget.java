/* Stand-in for the host platform: wraps the main window's frame. */
package net.dalvavo.golf.widget;

import java.awt.Component;

import javax.swing.JFrame;

import scdl.ui.SwingWidget;

public class FrameWidget implements SwingWidget {

    private final JFrame frame;

    public FrameWidget(JFrame frame) {
        this.frame = frame;
    }

    @Override
    public Component getComponent() {
        return frame;
    }
}
