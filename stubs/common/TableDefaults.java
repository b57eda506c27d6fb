/* Stand-in for the host platform: the default look of the application's tables. */
package common;

import javax.swing.JTable;

public class TableDefaults {

    private static final TableDefaults DEFAULT = new TableDefaults();

    public static TableDefaults getDefault() {
        return DEFAULT;
    }

    public void apply(JTable table) {
        table.setRowHeight(UIScale.scale(20));
        table.setFillsViewportHeight(true);
        table.getTableHeader().setReorderingAllowed(false);
    }
}
