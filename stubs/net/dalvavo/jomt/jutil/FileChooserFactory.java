/* Stand-in for the host platform: makes the application's file dialogs. */
package net.dalvavo.jomt.jutil;

import net.dalvavo.golf.widget.FileChooser;

public class FileChooserFactory {

    private static final FileChooserFactory INSTANCE = new FileChooserFactory();

    public static FileChooserFactory getInstance() {
        return INSTANCE;
    }

    public FileChooser create(String directory, String title) {
        return new FileChooser(directory, title);
    }
}
