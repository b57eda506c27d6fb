/* Stand-in for the host platform: the running application as the plug-in sees it. */
package net.dalvavo.jomt.jview;

public class Environment {

    private MainWindow mainWindow;

    public void setMainWindow(MainWindow mainWindow) {
        this.mainWindow = mainWindow;
    }

    public MainWindow getMainWindow() {
        return mainWindow;
    }

    /**
     * The diagram view in front, or null.
     */
    public DiagramView getCurrentView() {
        return DiagramView.getActiveView();
    }
}
