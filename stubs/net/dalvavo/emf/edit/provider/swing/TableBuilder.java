/* Stand-in for the host platform: builds a read-only JTable whose rows are objects rendered by column styles. */
package net.dalvavo.emf.edit.provider.swing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumnModel;

import common.ColumnBuilder;
import common.TableDefaults;

import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class TableBuilder {

    private final List<ColumnBuilder> columns = new ArrayList<>();

    private TableDefaults defaults;

    private List<?> rows = List.of();

    private TableContentProvider provider;

    private Object input;

    /** The stand-in reads the model directly, so the domain is not kept. */
    public static TableBuilder create(TransactionalEditingDomain domain) {
        return new TableBuilder();
    }

    public TableBuilder add(TableDefaults defaults) {
        this.defaults = defaults;
        return this;
    }

    public TableBuilder addColumn(ColumnBuilder column) {
        columns.add(column);
        return this;
    }

    /** Fixed rows; a provider set with withProvider replaces them. */
    public TableBuilder rows(List<?> rows) {
        this.rows = rows;
        return this;
    }

    public TableBuilder withProvider(TableContentProvider provider) {
        this.provider = provider;
        return this;
    }

    public TableBuilder withInput(Object input) {
        this.input = input;
        return this;
    }

    /** Every cell holds its row object; the column's style renders it. */
    public JTable build() {
        RowModel model = new RowModel();
        TableColumnModel columnModel = new DefaultTableColumnModel();
        for (int i = 0; i < columns.size(); i++) {
            columnModel.addColumn(columns.get(i).build(i));
        }
        JTable table = new JTable(model, columnModel);
        if (defaults != null) {
            defaults.apply(table);
        }
        return table;
    }

    private class RowModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;

        private List<?> data = provider != null ? provider.getRows(input, this::refresh) : rows;

        private void refresh() {
            data = provider.getRows(input, this::refresh);
            fireTableDataChanged();
        }

        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public int getColumnCount() {
            return columns.size();
        }

        @Override
        public Object getValueAt(int row, int column) {
            return data.get(row);
        }
    }
}
