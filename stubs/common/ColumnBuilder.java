/* Stand-in for the host platform: describes one table column (title, style, width) for TableBuilder. */
package common;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class ColumnBuilder {

    private final String title;

    private final ColumnStyle style;

    private int width = -1;

    private ColumnBuilder(String title, ColumnStyle style) {
        this.title = title;
        this.style = style;
    }

    public static ColumnBuilder of(String title, ColumnStyle style) {
        return new ColumnBuilder(title, style);
    }

    public ColumnBuilder width(int width) {
        this.width = width;
        return this;
    }

    /** The column at the model index; each cell value is the row object. */
    public TableColumn build(int modelIndex) {
        TableColumn column = new TableColumn(modelIndex);
        column.setHeaderValue(title);
        if (width >= 0) {
            column.setPreferredWidth(width);
        }
        column.setCellRenderer(new DefaultTableCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int col) {
                JLabel label = (JLabel) super.getTableCellRendererComponent(table, style.getText(value), isSelected,
                        hasFocus, row, col);
                label.setIcon(style.getIcon(value));
                if (style.getFont() != null) {
                    label.setFont(style.getFont());
                }
                if (!isSelected) {
                    label.setBackground(style.getBackground(value) != null ? style.getBackground(value) : table.getBackground());
                }
                return label;
            }
        });
        return column;
    }
}
