package scdl.ui;

import java.io.File;

import net.dalvavo.jomt.jview.Environment;

/**
 * The running application as the plug-in sees it: the host environment, plus the directory the
 * file dialogs start in.
 */
public class AppState extends Environment {

    public static final AppState instance = new AppState();

    /** The directory the file dialogs start in: the user's home. */
    public static String getLastDirectory() {
        return System.getProperty("user.home");
    }

    /** Creates the directory and its parents if they are missing; null is ignored. */
    public static void ensureDirectory(String directory) {
        if (directory != null) {
            new File(directory).mkdirs();
        }
    }
}
