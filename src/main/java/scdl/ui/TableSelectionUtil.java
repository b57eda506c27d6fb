package scdl.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.eclipse.emf.ecore.EObject;

/**
 * Reads the selection of tables built by TableBuilder, whose cells hold their row objects.
 */
public final class TableSelectionUtil {

    private TableSelectionUtil() {
    }

    /** The row objects of the selected rows, in row order. */
    public static Iterable<EObject> getSelectedValues(JTable table) {
        List<EObject> values = new ArrayList<>();
        for (int row : table.getSelectedRows()) {
            values.add((EObject) table.getModel().getValueAt(table.convertRowIndexToModel(row), 0));
        }
        return values;
    }
}
