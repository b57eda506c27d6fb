package scdl.ui;

import javax.swing.JFrame;

import net.dalvavo.golf.widget.FrameWidget;
import net.dalvavo.jomt.jview.Environment;
import net.dalvavo.jomt.jview.MainWindow;

/**
 * Finds the application's main frame, the owner of dialogs.
 */
public final class MainFrameUtil {

    private MainFrameUtil() {
    }

    /** The main frame, or null while the application has no main window. */
    public static JFrame getMainFrame(ProjectContext project) {
        Environment env = AppState.instance;
        MainWindow window = env == null ? null : env.getMainWindow();
        FrameWidget frame = window == null ? null : window.getFrameWidget();
        return frame == null ? null : (JFrame) frame.getComponent();
    }
}
