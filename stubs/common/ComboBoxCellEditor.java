/* Stand-in for the host platform: an editor choosing one of a list of values in a combo box. */
package common;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

public class ComboBoxCellEditor {

    private final List<Object> items;

    private final JComboBox<Object> comboBox;

    /** The labels come from the LabelProvider. */
    public ComboBoxCellEditor(List<?> items, LabelProvider labelProvider) {
        this.items = new ArrayList<>(items);
        comboBox = new JComboBox<>(items.toArray());
        comboBox.setRenderer(new ComboBoxRenderer(labelProvider));
    }

    public JComboBox<Object> getComponent() {
        return comboBox;
    }

    public List<Object> getItems() {
        return items;
    }

    public Object getCellEditorValue() {
        return comboBox.getSelectedItem();
    }

    /**
     * Selects the value, or nothing for a value outside the items; JComboBox fires
     * "comboBoxChanged" to its action listeners.
     */
    public void setEditorValue(Object value) {
        comboBox.setSelectedItem(items.contains(value) ? value : null);
    }
}
