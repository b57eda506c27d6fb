package scdl.ui;

import common.AdapterFactoryUtil;
import common.PropertyDescriptorDecoratorAdapterFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.dalvavo.dd.di.Diagram;
import net.dalvavo.dd.di.DiagramElement;

import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.command.CommandStackListener;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;

/**
 * A tab of the property pane: rows of editors for the properties of its target. The editors write
 * through the property descriptors, that is on the command stack of the target's editing domain;
 * while the tab is in a window, the editors show the model again after each command on that stack.
 */
public abstract class PropertyTab extends JPanel {

    private static final long serialVersionUID = 1L;

    /** The rows' panel; null while there is no target. */
    protected JPanel contentPanel;

    protected GridBagConstraints layoutConstraints;

    /** The decorating factory a subclass wraps the domain's factory in, or null. */
    protected PropertyDescriptorDecoratorAdapterFactory adapterFactory;

    private Object target;

    /** The factory the editors find their property descriptors through. */
    private AdapterFactory propertyFactory;

    private final List<PropertyEditor> editors = new ArrayList<>();

    /** The stack followed while the tab is in a window, or null. */
    private CommandStack commandStack;

    private final CommandStackListener stackListener = e -> SwingUtilities.invokeLater(this::refresh);

    protected PropertyTab() {
        super(new BorderLayout());
    }

    public Object getTarget() {
        return target;
    }

    /** Ends any edit, then rebuilds the tab for the target (null empties it). */
    public void setTarget(Object target) {
        stopEditing();
        unlisten();
        removeAll();
        editors.clear();
        this.target = target;
        propertyFactory = target == null ? null : createAdapterFactory(target);
        initPanel();
        if (target != null) {
            refresh();
        }
        listen();
        revalidate();
        repaint();
    }

    /** Follows the command stack while the tab is in a window. */
    @Override
    public void addNotify() {
        super.addNotify();
        if (target != null && commandStack == null) {
            listen();
            refresh();
        }
    }

    @Override
    public void removeNotify() {
        unlisten();
        super.removeNotify();
    }

    private void listen() {
        if (target != null && isDisplayable()) {
            commandStack = AdapterFactoryEditingDomain.getEditingDomainFor(target).getCommandStack();
            commandStack.addCommandStackListener(stackListener);
        }
    }

    private void unlisten() {
        if (commandStack != null) {
            commandStack.removeCommandStackListener(stackListener);
            commandStack = null;
        }
    }

    /** The factory of the target's editing domain. */
    protected AdapterFactory createAdapterFactory(Object child) {
        return AdapterFactoryUtil.getAdapterFactory(AdapterFactoryEditingDomain.getEditingDomainFor(child));
    }

    /** Makes contentPanel, or leaves it null when there is no target. */
    protected void initPanel() {
        contentPanel = null;
        if (target == null) {
            return;
        }
        contentPanel = new JPanel(new GridBagLayout());
        layoutConstraints = new GridBagConstraints();
        layoutConstraints.gridy = 0;
        layoutConstraints.insets = new Insets(2, 4, 2, 4);
        add(contentPanel, BorderLayout.CENTER);
    }

    /** Ends the rows: a filler takes the remaining height, so the rows stay at the top. */
    protected void completeLayout() {
        layoutConstraints.gridx = 0;
        layoutConstraints.gridwidth = 2;
        layoutConstraints.weighty = 1;
        contentPanel.add(Box.createVerticalGlue(), layoutConstraints);
        layoutConstraints.gridy++;
    }

    /** Commits the value being edited, if any. */
    protected void stopEditing() {
        for (PropertyEditor editor : editors) {
            editor.getCellEditor().stopCellEditing();
        }
    }

    /** Shows the model again in every editor, then adjusts the enabled states. */
    protected void refresh() {
        for (PropertyEditor editor : editors) {
            editor.update();
        }
        updateEnabledState();
    }

    /** Hook run after the editors show the model, each enabled when its property can be set. */
    protected void updateEnabledState() {
    }

    /** Whether a value may be offered as a choice: any but notation objects other than diagrams. */
    protected boolean canShowValue(Object owner, Object value) {
        return !(value instanceof DiagramElement) || value instanceof Diagram;
    }

    /** An editor for the target's property with the feature (or id). */
    protected PropertyEditor createEditor(Object feature) {
        return createEditorFor(target, feature);
    }

    /** An editor for the target's property; styles: PropertyEditor.MULTI_LINE, PropertyEditor.WRAP. */
    protected PropertyEditor createStyledEditor(Object feature, int styles) {
        return createEditor(target, getPropertySource(target).getPropertyDescriptor(target, feature), styles);
    }

    /** An editor for the property with the feature (or id) of another owner. */
    protected PropertyEditor createEditorFor(Object owner, Object feature) {
        return createEditor(owner, getPropertySource(owner).getPropertyDescriptor(owner, feature), 0);
    }

    PropertyEditor createEditor(Object owner, IItemPropertyDescriptor descriptor, int styles) {
        PropertyEditor editor = new PropertyEditor(owner, descriptor, styles, v -> canShowValue(owner, v));
        editors.add(editor);
        return editor;
    }

    IItemPropertySource getPropertySource(Object owner) {
        return (IItemPropertySource) propertyFactory.adapt(owner, IItemPropertySource.class);
    }

    /** A row: the label, then the component. */
    protected void addRow(JPanel panel, GridBagConstraints constraints, String label, Component component) {
        constraints.gridwidth = 1;
        constraints.weighty = 0;
        constraints.gridx = 0;
        constraints.weightx = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.LINE_START;
        panel.add(new JLabel(label), constraints);
        constraints.gridx = 1;
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(component, constraints);
        constraints.gridy++;
    }

    /** A row with the label above the component, both across the full width. */
    protected void addFullRow(JPanel panel, GridBagConstraints constraints, String label, Component component) {
        constraints.gridx = 0;
        constraints.gridwidth = 2;
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.LINE_START;
        panel.add(new JLabel(label), constraints);
        constraints.gridy++;
        panel.add(component, constraints);
        constraints.gridy++;
    }

    /** The text of the key in the application bundle. */
    protected String getMessage(String key) {
        return AppUtil.getResourceBundle().getString(key);
    }
}
