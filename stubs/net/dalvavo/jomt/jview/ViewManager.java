/* Stand-in for the host platform: the editors and the window of the application. */
package net.dalvavo.jomt.jview;

public class ViewManager {

    private final ApplicationWindow applicationWindow;

    public ViewManager(ApplicationWindow applicationWindow) {
        this.applicationWindow = applicationWindow;
    }

    public ApplicationWindow getApplicationWindow() {
        return applicationWindow;
    }

    /**
     * The editor of the active view, or null.
     */
    public DiagramEditor getActiveDiagramEditor() {
        DiagramView view = DiagramView.getActiveView();
        return view == null ? null : view.getEditor();
    }
}
