package scdl.ui;

import java.awt.Component;

/**
 * A widget backed by a Swing component.
 */
public interface SwingWidget {

    Component getComponent();
}
