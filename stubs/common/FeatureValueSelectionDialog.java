/* Stand-in for the host platform: a modal dialog choosing the value of one feature of an object in a combo box. */
package common;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import net.dalvavo.emf.edit.provider.swing.ElementLabelProvider;
import net.dalvavo.emf.edit.provider.swing.PropertyPage;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;

public abstract class FeatureValueSelectionDialog extends JDialog implements ActionListener {

    private static final long serialVersionUID = 1L;

    /** The combo box of cellEditor. */
    protected JComponent valueComponent;

    /** Holds the choices and the chosen value; it starts at the feature's current value. */
    protected ComboBoxCellEditor cellEditor;

    /** OK_OPTION after OK, CANCEL_OPTION otherwise. */
    private int result = JOptionPane.CANCEL_OPTION;

    /**
     * Builds the whole dialog: initializeDialog, createPropertyPage, the combo box over the
     * choices of the page's descriptor for the feature, createMainPanel, then OK and Cancel. No
     * combo event is fired after createMainPanel.
     */
    public FeatureValueSelectionDialog(Frame owner, EditingDomain domain, Object object, EStructuralFeature feature) {
        super(owner, true);
        initializeDialog();
        IItemPropertyDescriptor descriptor = createPropertyPage(domain, object).getPropertyDescriptor(object, feature);
        cellEditor = new ComboBoxCellEditor(new ArrayList<Object>(descriptor.getChoiceOfValues(object)),
                new ElementLabelProvider(AdapterFactoryUtil.getAdapterFactory(domain), ResourceLocators.DEFAULT));
        Object value = descriptor.getPropertyValue(object);
        cellEditor.setEditorValue(value instanceof IItemPropertySource
                ? ((IItemPropertySource) value).getEditableValue(object) : value);
        valueComponent = cellEditor.getComponent();

        getContentPane().add(createMainPanel(), BorderLayout.CENTER);
        getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
        pack();
    }

    protected void initializeDialog() {
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    protected abstract PropertyPage createPropertyPage(EditingDomain domain, Object object);

    protected abstract JPanel createMainPanel();

    private JPanel createButtonPanel() {
        JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
        ok.setActionCommand("OK");
        ok.addActionListener(this);
        JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancel.setActionCommand("CANCEL");
        cancel.addActionListener(this);
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.add(ok);
        panel.add(cancel);
        getRootPane().setDefaultButton(ok);
        return panel;
    }

    public Object getCellEditorValue() {
        return cellEditor.getCellEditorValue();
    }

    public int getResult() {
        return result;
    }

    /** OK and Cancel set the result and hide the dialog; other commands are left to subclasses. */
    @Override
    public void actionPerformed(ActionEvent event) {
        if ("OK".equals(event.getActionCommand())) {
            result = JOptionPane.OK_OPTION;
            setVisible(false);
        } else if ("CANCEL".equals(event.getActionCommand())) {
            result = JOptionPane.CANCEL_OPTION;
            setVisible(false);
        }
    }
}
