/* Stand-in for the host platform: how a table column renders its row objects. */
package common;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;

public class ColumnStyle {

    private final LabelProvider labelProvider;

    private final Font font;

    /** A null font keeps the table's font. */
    public ColumnStyle(LabelProvider labelProvider, Font font) {
        this.labelProvider = labelProvider;
        this.font = font;
    }

    public String getText(Object element) {
        return labelProvider.getText(element);
    }

    public Icon getIcon(Object element) {
        return labelProvider.getIcon(element);
    }

    /** Null keeps the table's background. */
    public Color getBackground(Object element) {
        return null;
    }

    public Font getFont() {
        return font;
    }
}
