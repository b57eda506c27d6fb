/* Stand-in for the host platform: a list cell renderer showing text and icon from a LabelProvider. */
package common;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class ComboBoxRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = 1L;

    private final LabelProvider labelProvider;

    public ComboBoxRenderer(LabelProvider labelProvider) {
        this.labelProvider = labelProvider;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value == null ? "" : labelProvider.getText(value), index, isSelected,
                cellHasFocus);
        setIcon(value == null ? null : labelProvider.getIcon(value));
        return this;
    }
}
