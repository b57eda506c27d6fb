package scdl.ui;

import net.dalvavo.jomt.jview.ShapeModeUi;

/**
 * The modes a plain shape offers: creating elements in it; no tool icon.
 */
public class ElementCreationMode extends ShapeModeUi {

    public ElementCreationMode(ShapeModel part) {
        super(part);
        addMode("net.dalvavo.scdl.ui.control.mode.CreateSystemElement", null);
    }
}
