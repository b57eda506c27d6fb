/* Stand-in for the host platform: adds and selects extension filters of a file chooser. */
package net.dalvavo.golf.widget;

import java.util.Arrays;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FileFilterSelector {

    protected final JFileChooser chooser;

    public FileFilterSelector(JFileChooser chooser) {
        this.chooser = chooser;
    }

    public void addFilter(String extension, String description) {
        add(new String[] {extension}, description);
    }

    public void selectFilter(String extension, String description) {
        select(new String[] {extension}, description);
    }

    protected void add(String[] extensions, String description) {
        chooser.addChoosableFileFilter(new FileNameExtensionFilter(description, extensions));
    }

    /**
     * Selects the added filter with these extensions and description; nothing if there is none.
     */
    protected void select(String[] extensions, String description) {
        for (FileFilter filter : chooser.getChoosableFileFilters()) {
            if (filter instanceof FileNameExtensionFilter
                    && filter.getDescription().equals(description)
                    && Arrays.equals(((FileNameExtensionFilter) filter).getExtensions(), extensions)) {
                chooser.setFileFilter(filter);
                return;
            }
        }
    }
}
