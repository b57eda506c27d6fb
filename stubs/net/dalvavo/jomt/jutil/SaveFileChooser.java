/* Stand-in for the host platform: a save dialog for one file type that hands the file to a callback. */
package net.dalvavo.jomt.jutil;

import java.awt.Component;
import java.io.File;
import java.util.function.Predicate;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class SaveFileChooser {

    private final Component parent;
    private final String extension;
    private final boolean appendExtension;
    private final JFileChooser chooser;

    /**
     * directory may be null (the user's default directory); appendExtension adds "." + extension
     * to a chosen name that lacks it.
     */
    public SaveFileChooser(Component parent, String extension, String description, String directory,
            boolean appendExtension) {
        this.parent = parent;
        this.extension = extension;
        this.appendExtension = appendExtension;
        this.chooser = new JFileChooser(directory);
        chooser.setFileFilter(new FileNameExtensionFilter(description, extension));
    }

    /**
     * Shows the save dialog until the user cancels or the callback accepts the chosen file.
     */
    public void choose(Predicate<File> target) {
        while (chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            if (appendExtension && !file.getName().toLowerCase().endsWith("." + extension.toLowerCase())) {
                file = new File(file.getPath() + "." + extension);
            }
            if (target.test(file)) {
                return;
            }
        }
    }
}
