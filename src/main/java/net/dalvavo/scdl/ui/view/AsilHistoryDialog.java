/*
 * Shows, in a modal dialog, which weights apply to the requirement behind a diagram shape and
 * where each one comes from. buildWeightRows walks the shape's safety architecture and turns each
 * source into a WeightRow. Either a requirement override stands alone, or the rows run goal
 * weight, then pairing decompositions, then architecture-level assignments, and the last row is
 * flagged active. Both table columns read those rows through their own label provider, and
 * ActiveRowStyle tints the active row. The OK button only hides the dialog.
 */
package net.dalvavo.scdl.ui.view;

import scdl.ui.AppUtil;
import common.ColumnBuilder;
import common.ColumnStyle;
import common.LabelProvider;
import scdl.ui.Messages;
import scdl.ui.ModelElementUtil;
import common.UIScale;
import common.TableDefaults;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import scdl.ui.DiagramArchitectureUtil;
import net.dalvavo.emf.edit.provider.swing.TableBuilder;
import net.dalvavo.golf.widget.LabelProviderSupport;
import net.dalvavo.jomt.jview.WindowUtil;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.RequirementGroup;
import net.dalvavo.scdl.RequirementGroupPairing;
import net.dalvavo.scdl.SCDLModelElement;
import net.dalvavo.scdl.SCDLUtil;
import net.dalvavo.scdl.SafetyArchitecture;
import net.dalvavo.scdl.Weight;
import net.dalvavo.scdl.WeightAssignment;
import net.dalvavo.scdl.notation.SCDLDiagramElement;
import net.dalvavo.scdl.notation.SCDLShape;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;

public class AsilHistoryDialog extends JDialog implements ActionListener {

    private static final long serialVersionUID = 8201123103527032026L;
    /**
     * Assigned by createTable during construction and then read by createTablePanel, so it must be
     * set before initLayout runs.
     */
    private JTable table;
    private SCDLShape shape;
    private JButton okButton;

    /**
     * selected must be an SCDLShape whose model element is a Requirement, otherwise one of the
     * casts here or in buildWeightRows throws ClassCastException. The table is built before
     * initLayout because the layout code reads the table field.
     */
    public AsilHistoryDialog(Frame owner, Object selected) {
        super(owner, true);
        this.shape = (SCDLShape) selected;
        table = createTable(shape);
        initLayout();
        pack();
        WindowUtil.adjust(this);
    }

    /**
     * Every pack, including the one in the constructor, is followed by WindowUtil.adjust, so
     * adjust runs twice while the dialog is being created.
     */
    @Override
    public void pack() {
        super.pack();
        WindowUtil.adjust(this);
    }

    private void initLayout() {
        JPanel messagePanel = createMessagePanel();
        JPanel okPanel = createOkPanel();

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(messagePanel, BorderLayout.CENTER);
        panel.add(okPanel, BorderLayout.SOUTH);

        getContentPane().add(panel);
        // This runs after createOkPanel has assigned okButton, so Enter triggers OK and ends in
        // actionPerformed.
        getRootPane().setDefaultButton(okButton);

        this.setTitle(Messages.ui_asil_history_dialog_title_label);
        // Scaled through UIScale so the minimum grows with the display scale factor.
        this.setMinimumSize(new Dimension(UIScale.scale(500), UIScale.scale(270)));
    }

    private SafetyArchitecture getArchitecture(SCDLDiagramElement cde) {
        // The architecture of the diagram the shape sits in (its model element). Both the editing
        // domain and the rows are taken from that architecture.
        return DiagramArchitectureUtil.getSafetyArchitecture(cde);
    }

    private JPanel createMessagePanel() {
        JPanel p = new JPanel(new BorderLayout());
        JPanel tablePanel = createTablePanel();
        p.add(new JLabel(Messages.ui_asil_history_dialog_message_label), BorderLayout.NORTH);
        p.add(tablePanel, BorderLayout.CENTER);
        return p;
    }

    private JPanel createTablePanel() {
        JPanel p = new JPanel(new BorderLayout());
        p.setLayout(new BorderLayout());
        // The table is not inside a JScrollPane, so Swing does not place its header automatically;
        // without this line the column titles would not appear.
        p.add(table.getTableHeader(), BorderLayout.PAGE_START);
        p.add(table);
        return p;
    }

    private JTable createTable(SCDLShape shape) {
        List<WeightRow> data = buildWeightRows(shape);
        // The editing domain is looked up from the same architecture the rows are built from.
        TransactionalEditingDomain editingDomain = TransactionUtil.getEditingDomain(getArchitecture(shape));
        // Each column gets its own style and label provider, but both styles read the same
        // WeightRow.isActive flag, so the whole active row is tinted.
        ActiveRowStyle asilStyle = new ActiveRowStyle(new WeightNameProvider());
        ActiveRowStyle opportunityStyle = new ActiveRowStyle(new OpportunityLabelProvider());
        table = TableBuilder.create(editingDomain)
                .add(TableDefaults.getDefault())
                .addColumn(ColumnBuilder.of(Messages.ui_asil_history_dialog_asil_label, asilStyle))
                .addColumn(ColumnBuilder.of(Messages.ui_asil_history_dialog_opportunity_label, opportunityStyle).width(UIScale.scale(350)))
                .rows(data).build();
        // AUTO_RESIZE_ALL_COLUMNS spreads extra width over both columns, starting from the
        // opportunity column's scaled preferred width.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setShowGrid(true);
        return table;
    }

    private JPanel createOkPanel() {
        JPanel p = new JPanel(new GridLayout());

        this.okButton = new JButton(translate("projectview.button.ok.label"));
        okButton.setToolTipText(translate("projectview.button.ok.tooltip"));
        okButton.setActionCommand("OK");
        okButton.addActionListener(this);
        p.add(okButton);
        return p;
    }

    /** Builds the table rows; the last row is marked as the active one. */
    private List<WeightRow> buildWeightRows(SCDLShape shape) {
        SafetyArchitecture safetyArchitecture = getArchitecture(shape);
        Requirement requirement = (Requirement) ModelElementUtil.getModelElement(shape);
        List<WeightRow> rows = new ArrayList<>();
        // An overridden requirement short-circuits every other source: only its own weight is
        // listed, already active. If that weight is null the list is empty and nothing is
        // highlighted.
        if (SCDLUtil.isOverridden(requirement)) {
            Weight weight = requirement.getWeight(safetyArchitecture);
            if (weight != null) {
                rows.add(new WeightRow(weight, requirement, true));
            }
            return rows;
        }

        Weight goalWeight = safetyArchitecture.getWeight();
        if (goalWeight != null) {
            rows.add(new WeightRow(goalWeight, safetyArchitecture));
        }

        for (RequirementGroupPairing pairing : safetyArchitecture.getPairings()) {
            EList<RequirementGroup> pairs = pairing.getRequirementGroups();
            // Pairings without exactly two groups are skipped; describe applies the same test, so
            // every pairing row it receives can be labelled.
            if (pairs == null || pairs.size() != 2) {
                continue;
            }
            for (WeightAssignment assignment : pairing.getWeightAssignments()) {
                List<Requirement> affected = assignment.getRequirements();
                if (!affected.contains(requirement)) {
                    continue;
                }
                // The assigned weight may be null; WeightNameProvider then shows an empty cell.
                Weight weight = assignment.getAssignedWeight();
                rows.add(new WeightRow(weight, pairing));
                // At most one row per pairing: the first assignment that lists the requirement
                // wins.
                break;
            }
        }

        // Unlike the pairing loop there is no break here, so every matching architecture-level
        // assignment adds a row, in list order.
        for (WeightAssignment assignment : safetyArchitecture.getWeightAssignments()) {
            List<Requirement> affected = assignment.getRequirements();
            if (!affected.contains(requirement)) {
                continue;
            }
            Weight weight = assignment.getAssignedWeight();
            rows.add(new WeightRow(weight, assignment));
        }

        // For example, a goal weight, one matching pairing and two matching assignments give four
        // rows, and index 3 becomes active.
        if (!rows.isEmpty()) {
            rows.get(rows.size() - 1).setActive(true);
        }

        return rows;
    }

    /**
     * Links a weight to the element that supplied it. The element picks the opportunity text, and
     * the active flag picks the row background.
     */
    private class WeightRow {

        private final Weight weight;
        private final SCDLModelElement element;
        private boolean active;

        public WeightRow(Weight weight, SCDLModelElement element) {
            this(weight, element, false);
        }

        public WeightRow(Weight weight, SCDLModelElement element, boolean active) {
            this.weight = weight;
            this.element = element;
            this.active = active;
        }

        public Weight getWeight() {
            return weight;
        }

        public SCDLModelElement getElement() {
            return element;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public boolean isActive() {
            return active;
        }
    }

    private class ActiveRowStyle extends ColumnStyle {

        public ActiveRowStyle(LabelProvider labelProvider) {
            super(labelProvider, null);
        }

        @Override
        public Color getBackground(Object element) {
            // Rows are matched by their active flag, so whichever WeightRow buildWeightRows
            // flagged gets the tint and all others are white.
            if (element instanceof WeightRow
                    && ((WeightRow) element).isActive()) {
                return new Color(210, 210, 255, 255);
            } else {
                return Color.WHITE;
            }
        }

        @Override
        public Icon getIcon(Object element) {
            return null;
        }
    }

    private class WeightNameProvider extends LabelProviderSupport implements LabelProvider {

        @Override
        public String getText(Object element) {
            if (element instanceof WeightRow) {
                // A missing weight or a null weight name is shown as an empty cell.
                Weight weight = ((WeightRow) element).getWeight();
                Object name = weight != null ? weight.getName() : null;
                return Objects.toString(name, "");
            } else {
                return null;
            }
        }

        @Override
        public Icon getIcon(Object element) {
            return null;
        }
    }

    private class OpportunityLabelProvider extends LabelProviderSupport implements LabelProvider {

        @Override
        public String getText(Object element) {
            if (element instanceof WeightRow) {
                // The opportunity text comes from the kind of source element, not from the weight.
                return describe(((WeightRow) element).getElement());
            } else {
                return null;
            }
        }

        @Override
        public Icon getIcon(Object element) {
            return null;
        }

        /**
         * Requirement overrides and WeightAssignment entries share the override label, the
         * architecture maps to the safety-goal label, and a pairing becomes the decomposition text
         * built from its two group names. Any other element yields null.
         */
        private String describe(SCDLModelElement element) {
            if (element instanceof Requirement) {
                return Messages.ui_asil_history_dialog_override;
            }
            if (element instanceof SafetyArchitecture) {
                return Messages.ui_asil_history_dialog_safety_goal;
            }
            if (element instanceof RequirementGroupPairing) {
                RequirementGroupPairing r = (RequirementGroupPairing) element;
                EList<RequirementGroup> pairs = r.getRequirementGroups();
                if (pairs == null || pairs.size() != 2) {
                    return null;
                }
                // A group with a null name is shown as an empty string rather than the text
                // "null".
                String a = Objects.toString(pairs.get(0).getName(), "");
                String b = Objects.toString(pairs.get(1).getName(), "");
                return MessageFormat.format(Messages.ui_asil_history_dialog_decomposition, a, b);
            }
            if (element instanceof WeightAssignment) {
                return Messages.ui_asil_history_dialog_override;
            }
            return null;
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Hiding the dialog ends the modal wait started by setVisible(true); the dialog is not
        // disposed here.
        if ("OK".equals(e.getActionCommand())) {
            setVisible(false);
        }
    }

    private String translate(String key) {
        String value = AppUtil.getResourceBundle().getString(key);
        // Falls back to the key itself when the bundle returns null for it.
        return Objects.toString(value, key);
    }
}
