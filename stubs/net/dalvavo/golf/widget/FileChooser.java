/* Stand-in for the host platform: a file open/save dialog with extension filters. */
package net.dalvavo.golf.widget;

import java.io.File;

import javax.swing.JFileChooser;

public class FileChooser extends FileFilterSelector {

    public FileChooser(String directory, String title) {
        super(new JFileChooser(directory));
        chooser.setDialogTitle(title);
    }

    /**
     * Replaces all filters by this one.
     */
    public void setFilter(String extension, String description) {
        chooser.resetChoosableFileFilters();
        chooser.setAcceptAllFileFilterUsed(false);
        addFilter(extension, description);
    }

    public void addFilter(String[] extensions, String description) {
        add(extensions, description);
    }

    public void selectFilter(String[] extensions, String description) {
        select(extensions, description);
    }

    public boolean showSaveDialog() {
        return chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION;
    }

    public boolean showOpenDialog() {
        return chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION;
    }

    public File getSelectedFile() {
        return chooser.getSelectedFile();
    }
}
