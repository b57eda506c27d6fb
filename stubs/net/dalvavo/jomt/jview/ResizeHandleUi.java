/* Stand-in for the host platform: the resize handles of a part's figure. */
package net.dalvavo.jomt.jview;

import scdl.ui.ModelEditPart;

public class ResizeHandleUi extends HandleUi {

    protected final Object figure;

    public ResizeHandleUi(ModelEditPart part, Object figure) {
        super(part);
        this.figure = figure;
    }
}
