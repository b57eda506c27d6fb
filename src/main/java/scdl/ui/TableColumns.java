package scdl.ui;

import common.ColumnBuilder;
import common.ColumnStyle;

/**
 * Columns for TableBuilder.
 */
public final class TableColumns {

    private TableColumns() {
    }

    /** A column titled with the title that shows each row through the label provider. */
    public static ColumnBuilder labelColumn(String title, TextLabelProvider labelProvider) {
        return ColumnBuilder.of(title, new ColumnStyle(labelProvider, null));
    }
}
