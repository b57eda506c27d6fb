package scdl.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.MoveCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;

/**
 * A tab showing the values of one list feature of its target in a table, with buttons to add,
 * remove and reorder them.
 */
public abstract class TableTab extends JPanel implements ProjectViewTab {

    private static final long serialVersionUID = 1L;

    protected Object target;

    protected JTable table;

    /** Tells the table which rows may be edited. */
    protected Predicate<Object> editListener = this::isRowEditable;

    protected TableTab() {
        super(new BorderLayout());
    }

    @Override
    public void setTarget(Object target) {
        removeAll();
        this.target = target;
        if (target != null) {
            add(new JScrollPane(createTable()), BorderLayout.CENTER);
            add(createButtonPanel(), BorderLayout.SOUTH);
        }
        revalidate();
        repaint();
    }

    protected abstract JTable createTable();

    protected abstract boolean isRowEditable(Object element);

    protected abstract Component createButtonPanel();

    /** The list feature the rows come from, or null. */
    protected abstract EStructuralFeature getFeature();

    protected abstract void addStereotype();

    protected abstract void removeSelectedStereotypes();

    protected JButton createAddButton() {
        return createButton("projectview.button.add.label", e -> addStereotype());
    }

    protected JButton createRemoveButton() {
        return createButton("projectview.button.remove.label", e -> removeSelectedStereotypes());
    }

    protected JButton createMoveUpButton() {
        return createButton("projectview.button.up.label", e -> moveSelected(-1));
    }

    protected JButton createMoveDownButton() {
        return createButton("projectview.button.down.label", e -> moveSelected(1));
    }

    /** The text of the key in the application bundle. */
    protected String getMessage(String key) {
        return AppUtil.getResourceBundle().getString(key);
    }

    private JButton createButton(String key, ActionListener action) {
        JButton button = new JButton(getMessage(key));
        button.addActionListener(action);
        return button;
    }

    /** Moves the selected row's value by the offset in the feature's list, undoably. */
    private void moveSelected(int offset) {
        int row = table.getSelectedRow();
        EStructuralFeature feature = getFeature();
        if (row < 0 || feature == null) {
            return;
        }
        List<?> values = (List<?>) ((EObject) target).eGet(feature);
        int index = row + offset;
        if (index < 0 || index >= values.size()) {
            return;
        }
        EditingDomain domain = TransactionUtil.getEditingDomain(target);
        domain.getCommandStack().execute(MoveCommand.create(domain, target, feature, values.get(row), index));
        // The table reloads its rows later on the event thread; the selection follows the value.
        SwingUtilities.invokeLater(() -> table.setRowSelectionInterval(index, index));
    }
}
