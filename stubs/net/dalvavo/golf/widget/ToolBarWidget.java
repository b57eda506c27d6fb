/* Stand-in for the host platform: wraps a tool bar. */
package net.dalvavo.golf.widget;

import java.awt.Component;

import javax.swing.JToolBar;

public class ToolBarWidget {

    private final JToolBar toolBar;

    public ToolBarWidget(JToolBar toolBar) {
        this.toolBar = toolBar;
    }

    public Component getComponent() {
        return toolBar;
    }
}
