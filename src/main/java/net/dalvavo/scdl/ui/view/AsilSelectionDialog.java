/*
 * Lets the user choose the requirement group of the requirement group pairing on a diagram edge,
 * then choose one row from a table of paired weights derived from that group's ASIL. The base
 * selection dialog supplies the combo box and the cell editor. This class decorates the property
 * page so the requirement-group feature uses a descriptor built from the groups on both ends of
 * the edge. Each combo change reaches actionPerformed and rebuilds the table through
 * populateTable. Callers read the result through getSelectedRequirementGroup, getSelectedLeftAsil
 * and getSelectedRightAsil, and dispose releases the decorator factory.
 */
package net.dalvavo.scdl.ui.view;

import scdl.ui.Messages;
import common.FeatureValueSelectionDialog;
import scdl.ui.ModelElementUtil;
import common.AdapterFactoryUtil;
import scdl.ui.QualifiedNameUtil;
import common.PropertyDescriptorDecoratorAdapterFactory;
import common.NameFormat;
import common.ComboBoxCellEditor;
import common.UIScale;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import scdl.ui.DiagramArchitectureUtil;
import net.dalvavo.emf.edit.provider.swing.PropertyPage;
import net.dalvavo.emf.edit.provider.swing.TableTransferHandler;
import net.dalvavo.emf.edit.provider.swing.TransactionalPropertyPage;
import net.dalvavo.scdl.ASIL;
import net.dalvavo.scdl.RequirementGroup;
import net.dalvavo.scdl.RequirementGroupPairing;
import net.dalvavo.scdl.SCDLPackage;
import net.dalvavo.scdl.SafetyArchitecture;
import net.dalvavo.scdl.Weight;
import net.dalvavo.scdl.notation.SCDLDiagramElement;
import net.dalvavo.scdl.notation.SCDLEdge;
import net.dalvavo.scdl.provider.PairingItemProvider;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.DecoratorAdapterFactory;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * Dialog for choosing the requirement group of a requirement group pairing
 * edge and a pair of ASIL values offered for that group.
 */
public class AsilSelectionDialog extends FeatureValueSelectionDialog implements ActionListener {

    private static final long serialVersionUID = -7009100851402632470L;

    /**
     * Kept in a field only so dispose can release it; it is created in createPropertyPage.
     */
    private DecoratorAdapterFactory decoratorFactory;

    /**
     * Rows are [radio button, left weight, right weight]; column 0 holds live JRadioButton
     * objects, not booleans, so renderer, editor and getSelectedRowIndex all cast that column.
     */
    private DefaultTableModel tableModel;

    private SCDLEdge edge;

    private JTable table;

    /**
     * The feature passed to the base dialog makes the combo box edit the pairing's requirement
     * group.
     */
    public AsilSelectionDialog(final Frame owner, final EditingDomain editingDomain, final SCDLEdge edge) {
        super(owner, editingDomain, edge, SCDLPackage.Literals.REQUIREMENT_GROUP_PAIRING__REQUIREMENT_GROUP);
        this.edge = edge;
    }

    /**
     * Sets the title and the minimum size of the dialog.
     */
    @Override
    protected void initializeDialog() {
        super.initializeDialog();

        setTitle(Messages.ui_asil_selection_dialog_title_label);
        // Minimum size is 500 by 270 before UIScale adjusts it for the display scale.
        setMinimumSize(new Dimension(UIScale.scale(500), UIScale.scale(270)));
    }

    protected PropertyPage createPropertyPage(final EditingDomain editingDomain, final Object object) {
        final AdapterFactory adapterFactory = AdapterFactoryUtil.getAdapterFactory(editingDomain);
        // The anonymous factory swaps in the custom requirement-group descriptor, both when one
        // descriptor is looked up and when the full list is built.
        decoratorFactory = new PropertyDescriptorDecoratorAdapterFactory(adapterFactory) {

            // Field initializers run after the superclass constructor, so decoratedAdapterFactory
            // is already set when this descriptor is created.
            final IItemPropertyDescriptor pairingDescriptor = createRequirementGroupPropertyDescriptor(this.decoratedAdapterFactory, (SCDLEdge) object);

            @Override
            protected IItemPropertyDescriptor getPropertyDescriptor(final IItemPropertySource itemPropertySource, final Object object, final Object propertyId) {
                // When isDescriptorFor matches the requested object and property, the custom
                // descriptor is returned in place of the item provider's own.
                if (isDescriptorFor(object, propertyId, pairingDescriptor)) {
                    return pairingDescriptor;
                }

                return super.getPropertyDescriptor(itemPropertySource, object, propertyId);
            }

            @Override
            protected List<IItemPropertyDescriptor> getPropertyDescriptors(final IItemPropertySource itemPropertySource, final Object object) {
                // The base list is copied before the custom descriptor is appended, so the list
                // from the base call is not changed.
                final List<IItemPropertyDescriptor> descriptors = new ArrayList<IItemPropertyDescriptor>(super.getPropertyDescriptors(itemPropertySource, object));

                descriptors.add(pairingDescriptor);
                return descriptors;
            }
        };

        // The editing domain must be a TransactionalEditingDomain, or this cast throws a
        // ClassCastException.
        final TransactionalEditingDomain transactionalEditingDomain = (TransactionalEditingDomain) editingDomain;
        return new TransactionalPropertyPage(transactionalEditingDomain, decoratorFactory);
    }

    /**
     * Wraps the pairing's default requirement-group descriptor in one that is given the safety
     * architecture of the edge source and the candidate groups from both ends.
     */
    protected IItemPropertyDescriptor createRequirementGroupPropertyDescriptor(final AdapterFactory adapterFactory,
            final SCDLEdge edge) {

        RequirementGroupPairing pairing = ModelElementUtil.getModelElementOfType(edge, RequirementGroupPairing.class);

        SCDLDiagramElement source = edge.getSourceElement();
        SCDLDiagramElement target = edge.getTargetElement();

        // Source groups come first, then target groups; addAll keeps any group that appears on
        // both ends twice.
        final List<RequirementGroup> reqGroupList = new ArrayList<>();
        reqGroupList.addAll(source.getRequirementGroups());
        reqGroupList.addAll(target.getRequirementGroups());

        SafetyArchitecture safetyArchitecture = findSafetyArchitecture(source);

        final IItemPropertySource itemPropertySource = ((IItemPropertySource) adapterFactory
                .adapt(pairing, IItemPropertySource.class));

        final IItemPropertyDescriptor baseDescriptor = itemPropertySource.getPropertyDescriptor(pairing,
                SCDLPackage.Literals.REQUIREMENT_GROUP_PAIRING__REQUIREMENT_GROUP);

        return new PairingItemProvider.RequirementGroupPropertyDescriptor(pairing, baseDescriptor, safetyArchitecture,
                reqGroupList);
    }

    protected JPanel createMainPanel() {

        JPanel panel = new JPanel(new BorderLayout());

        panel.add(createRequirementSelector(), BorderLayout.NORTH);
        panel.add(createTablePanel(), BorderLayout.CENTER);

        return panel;
    }

    /**
     * Rebuilds the table from the requirement group now selected in the combo box; it is called on
     * every combo change.
     */
    public void populateTable() {

        Vector<Vector<Object>> radioButtons = new Vector<Vector<Object>>();
        Vector<String> columnNames = new Vector<String>();
        columnNames.add(Messages.ui_asil_selection_dialog_selection_label);
        columnNames.add(QualifiedNameUtil.getName(ModelElementUtil.getModelElementOfType(edge.getSource(), RequirementGroup.class),
                NameFormat.DEFAULT));
        columnNames.add(QualifiedNameUtil.getName(ModelElementUtil.getModelElementOfType(edge.getTarget(), RequirementGroup.class),
                NameFormat.DEFAULT));
        // setDataVector with the new column names makes the table rebuild its columns, which drops
        // renderers and editors, so they are set again below on every call.
        tableModel.setDataVector(radioButtons, columnNames);

        TableColumn radioButtonsColumn = table.getColumnModel().getColumn(0);
        // The selection column is capped at 50 units before scaling so the weight columns get the
        // rest of the width.
        radioButtonsColumn.setMaxWidth(UIScale.scale(50));
        radioButtonsColumn.setCellRenderer(new AsilCellRenderer());
        radioButtonsColumn.setCellEditor(new RadioButtonCellEditor(new JCheckBox()));
        table.getColumnModel().getColumn(1).setCellRenderer(new AsilCellRenderer());
        table.getColumnModel().getColumn(2).setCellRenderer(new AsilCellRenderer());

        int rowCount = tableModel.getRowCount();

        for (int i = 0; i < rowCount; i++) {
            tableModel.removeRow(0);
        }

        // If no group's weight in the source's safety architecture is an ASIL, the table stays
        // empty and both getSelected*Asil methods return null.
        ASIL asil = findAsil(getSelectedRequirementGroup());
        if (asil == null) {
            return;
        }

        Vector<Vector<Object>> rows = buildRows(asil);

        for (Vector<?> row : rows) {
            tableModel.addRow(row);
        }

        // A new ButtonGroup on each rebuild makes the new row buttons exclusive, so
        // getSelectedRowIndex finds at most one selected row.
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < rows.size(); i++) {
            group.add((JRadioButton) tableModel.getValueAt(i, 0));
        }

        if (!rows.isEmpty()) {
            // Select the first item.
            ((JRadioButton) tableModel.getValueAt(0, 0)).setSelected(true);
        }
    }

    private JPanel createTablePanel() {
        tableModel = new DefaultTableModel() {
            private static final long serialVersionUID = -1924866402135832810L;

            @Override
            public boolean isCellEditable(int row, int column) {
                // Only the radio-button column accepts edits; the weight columns are display-only.
                return (column == 0);
            }
        };

        Vector<RadioButtonCellEditor> radioButtons = new Vector<RadioButtonCellEditor>();

        table = new JTable(tableModel) {
            private static final long serialVersionUID = -6271056941701031054L;

            // Forces a repaint after each model change so the radio buttons, which are shared
            // component objects, show their new state.
            @Override
            public void tableChanged(TableModelEvent event) {
                super.tableChanged(event);
                repaint();
            }
        };
        table.setTransferHandler(new TableTransferHandler());

        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < radioButtons.size(); i++) {
            group.add((JRadioButton) tableModel.getValueAt(i, 0));
        }

        if ((!radioButtons.isEmpty())) {
            // Select the first item.
            ((JRadioButton) tableModel.getValueAt(0, 0)).setSelected(true);
        }

        final JPanel panel = new JPanel(new BorderLayout());
        panel.setLayout(new BorderLayout());

        // The table is not placed in a JScrollPane, so its header is added by hand above it or it
        // would not appear.
        panel.add(table.getTableHeader(), BorderLayout.BEFORE_FIRST_LINE);
        panel.add(table);
        return panel;
    }

    /**
     * Keeps only weights whose name has a parenthesis, whose parenthesised text equals the ASIL's
     * base name, and that isSameWeight accepts, then pairs them from both ends of the list.
     */
    private Vector<Vector<Object>> buildRows(ASIL asil) {

        Vector<Vector<Object>> rows = new Vector<Vector<Object>>();

        List<Weight> weights = asil.getWeightGroup().getWeights().stream()
                .filter(weight -> hasParenthesis(weight.getName()) &&
                        getParenthesisContent(weight.getName()).equals(getBaseName(asil.getName())) &&
                        isSameWeight(asil, weight))
                .collect(Collectors.toList());

        // Row i pairs weight i with weight size-i-1; for filtered weights [A, B, C] the rows are
        // (A, C), (B, B) and (C, A).
        for (int i = 0; i < weights.size(); i++) {
            Weight left = weights.get(i);
            Weight right = weights.get(weights.size() - i - 1);
            Vector<Object> rowData = new Vector<Object>();
            rowData.add(new JRadioButton());
            rowData.add(left);
            rowData.add(right);
            rows.add(rowData);
        }

        return rows;
    }

    /**
     * Passes when the weights are equivalent, or when their names match up to the first '(', e.g.
     * "P(Q)" and "P(R)" both have base name "P".
     */
    private boolean isSameWeight(final Weight target, final Weight weight) {
        return target.isEquivalentTo(weight) || getBaseName(target.getName()).equals(getBaseName(weight.getName()));
    }

    private JPanel createRequirementSelector() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(new JLabel(Messages.ui_asil_selection_dialog_selection_requirement_label + ":"));
        panel.add(valueComponent);

        valueComponent.setPreferredSize(new Dimension(UIScale.scale(250), UIScale.scale(25)));
        ((JComboBox) valueComponent).addActionListener(this);

        return panel;
    }

    private boolean hasParenthesis(String arg) {
        return arg.indexOf('(') != -1;
    }

    /**
     * Returns the text before the first '(' or the whole name when there is none; for "P(Q)" it
     * returns "P".
     */
    private String getBaseName(String arg) {
        int index = arg.indexOf('(');
        if (index < 0) {
            return arg;
        }
        return arg.substring(0, index);
    }

    /**
     * Returns the text between the first '(' and the first ')', so "P(Q)" gives "Q"; a name
     * without '(' is returned whole.
     */
    private String getParenthesisContent(String arg) {
        int index1 = arg.indexOf('(');
        int index2 = arg.indexOf(')');
        if (index1 < 0) {
            return arg;
        }
        return arg.substring(index1 + 1, index2);
    }

    /**
     * Returns true when the combo cell editor offers at least one RequirementGroup; if its current
     * value is null or not among the items, the first RequirementGroup found is selected. Returns
     * false otherwise.
     */
    public boolean ensureValidCellEditorValue() {
        if (cellEditor instanceof ComboBoxCellEditor) {
            List<Object> items = cellEditor.getItems();
            for (Object item : items) {
                if (item instanceof RequirementGroup) {
                    Object value = cellEditor.getCellEditorValue();
                    if (value == null || !items.contains(value)) {
                        cellEditor.setEditorValue(item);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The cell renderer for the radio button and ASIL cells
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    private class AsilCellRenderer implements TableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            // The button stored in the model is returned as the renderer component, so it shows
            // its real selected state.
            if (value instanceof JRadioButton) {
                ((JRadioButton) value).setHorizontalAlignment(SwingConstants.CENTER);
                return (JRadioButton) value;
            }
            if (value instanceof ASIL) {
                String label = ((ASIL) value).getName();
                // A weight name not starting with "QM" is shown with an "ASIL " prefix; a name
                // starting with "QM" is shown as is.
                if (!label.startsWith("QM")) {
                    label = "ASIL " + label;
                }
                return new JLabel(label);
            }
            return null;
        }
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);
        // "comboBoxChanged" is the command JComboBox sends when its selection changes; the base
        // handler runs first, then the table is rebuilt for the new group.
        if ("comboBoxChanged".equals(event.getActionCommand())) {
            populateTable();
        }
    }

    /**
     * Edits the radio-button column; the JCheckBox only satisfies the DefaultCellEditor
     * constructor, because the row's own radio button is returned as the editor.
     */
    private class RadioButtonCellEditor extends DefaultCellEditor implements ItemListener {
        private static final long serialVersionUID = -3753855939294660847L;
        private JRadioButton selectedButton;

        private RadioButtonCellEditor(JCheckBox checkBox) {
            super(checkBox);

        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            if (value == null) {
                return null; //Do nothing if value is null.
            }
            // The listener is added for the length of the edit; a click changes the button's state
            // and itemStateChanged then ends editing.
            selectedButton = (JRadioButton) value;
            selectedButton.addItemListener(this);
            return (JRadioButton) value; //Return the cell
        }

        @Override
        public Object getCellEditorValue() {
            // The listener is removed before the same button object is handed back, so the model
            // keeps its button and listeners do not pile up over repeated edits.
            selectedButton.removeItemListener(this);
            return selectedButton;
        }

        @Override
        public void itemStateChanged(ItemEvent e) {
            super.fireEditingStopped();
        }
    }

    /**
     * Cleanup
     */
    @Override
    public void dispose() {
        // The null check and reset let dispose run more than once without disposing the factory
        // twice.
        if (decoratorFactory != null) {
            decoratorFactory.dispose();
            decoratorFactory = null;
        }
        super.dispose();
    }

    public RequirementGroup getSelectedRequirementGroup() {
        // Reads the base dialog's cell editor value, which must be a RequirementGroup or this cast
        // fails.
        return (RequirementGroup) getCellEditorValue();
    }

    /**
     * Null when no row is selected, as in an empty table.
     */
    public ASIL getSelectedLeftAsil() {
        return getSelectedRowIndex() < 0 ? null : (ASIL) tableModel.getValueAt(getSelectedRowIndex(), 1);
    }

    public ASIL getSelectedRightAsil() {
        return getSelectedRowIndex() < 0 ? null : (ASIL) tableModel.getValueAt(getSelectedRowIndex(), 2);
    }

    /**
     * Scans column 0 top to bottom and returns the index of the first selected button, or -1 when
     * none is selected or the table is empty.
     */
    private int getSelectedRowIndex() {
        Vector<?> rows = tableModel.getDataVector();
        for (int i = 0; i < rows.size(); i++) {
            JRadioButton rb = (JRadioButton) tableModel.getValueAt(i, 0);
            if (rb.isSelected()) {
                return i;
            }
        }

        return -1;
    }

    private SafetyArchitecture findSafetyArchitecture(final SCDLDiagramElement source) {

        return DiagramArchitectureUtil.getSafetyArchitecture(source);
    }

    private ASIL findAsil(RequirementGroup rg) {

        // The safety architecture is always taken from the edge's source element, whichever end
        // the group belongs to.
        SafetyArchitecture safetyArchitecture = findSafetyArchitecture(edge.getSourceElement());

        if (safetyArchitecture != null) {
            Weight w = rg.getWeight(safetyArchitecture);
            if (w instanceof ASIL) {
                return (ASIL) w;
            }
        }

        return null;
    }
}
