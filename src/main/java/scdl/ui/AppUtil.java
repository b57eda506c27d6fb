package scdl.ui;

import java.awt.ComponentOrientation;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The application's bundle and platform facts.
 */
public final class AppUtil {

    private AppUtil() {
    }

    /** The application's texts, read from app.properties. */
    public static ResourceBundle getResourceBundle() {
        return ResourceBundle.getBundle("scdl.ui.app");
    }

    public static boolean isMac() {
        return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("mac");
    }

    public static boolean isRightToLeft() {
        return !ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight();
    }

    /** The file name an export takes when none is given. */
    public static String getDefaultFileName() {
        return "requirement_table_report.xlsx";
    }
}
