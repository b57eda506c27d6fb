/* Stand-in for the host platform: a form layout filled row by row through addCell. */
package net.dalvavo.jomt.jview;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class RowLayout extends GridBagLayout {

    private static final long serialVersionUID = 1L;

    private int row;

    private int lastColumn = -1;

    /**
     * Places the component at the column of the current row (or right of the row's last cell),
     * with the given horizontal weight; lastInRow ends the row. The component is then added to
     * the container that uses this layout.
     */
    public void addCell(Component component, int column, double weight, boolean lastInRow) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = Math.max(column, lastColumn + 1);
        c.gridy = row;
        c.weightx = weight;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(2, 2, 2, 2);
        setConstraints(component, c);
        lastColumn = c.gridx;
        if (lastInRow) {
            row++;
            lastColumn = -1;
        }
    }
}
