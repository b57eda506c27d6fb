/* Stand-in for the host platform: answers for the diagram views of the main window. */
package net.dalvavo.jomt.jview;

import scdl.ui.EditPart;

public class DiagramViewManager {

    /**
     * The selected edit parts of the active view.
     */
    public EditPart[] getSelectedViews() {
        DiagramView view = DiagramView.getActiveView();
        return view == null ? new EditPart[0] : view.getSelection().toArray(new EditPart[0]);
    }
}
