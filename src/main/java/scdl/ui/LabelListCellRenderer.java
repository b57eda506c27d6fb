package scdl.ui;

import common.ComboBoxRenderer;

/**
 * Renders list and combo box entries with a text label provider.
 */
public class LabelListCellRenderer extends ComboBoxRenderer {

    private static final long serialVersionUID = 1L;

    public LabelListCellRenderer(TextLabelProvider labelProvider) {
        super(labelProvider);
    }
}
