/*
 * Lets the user pick one model element from a given list in a modal dialog with a non-editable
 * combo box and OK/Cancel buttons. actionPerformed records the outcome: OK stores OK_OPTION and
 * the chosen item, while Cancel or closing the window leaves CANCEL_OPTION and a null selection.
 * Both buttons only hide the dialog, so callers read getResult and getSelectedElement afterwards.
 * An optional description panel can be placed above the combo box at content-pane index 0. dispose
 * also releases the combo renderer.
 */
package net.dalvavo.scdl.ui.view;

import common.AdapterFactoryUtil;
import scdl.ui.AppUtil;
import common.ComboBoxRenderer;
import common.LabelProvider;
import common.ResourceLocators;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;

import net.dalvavo.emf.edit.provider.swing.ElementLabelProvider;
import net.dalvavo.jomt.jview.BaseDialog;
import net.dalvavo.scdl.SCDLModelElement;

import org.eclipse.emf.edit.provider.IDisposable;

public class SelectElementDialog extends BaseDialog implements ActionListener {

    private static final long serialVersionUID = -2588754476091245758L;
    // 0 when confirmed with OK, 2 when cancelled
    private int result = JOptionPane.CANCEL_OPTION;
    /**
     * Stays null unless OK was pressed; it is not updated by changing the combo selection alone.
     */
    private SCDLModelElement selectedElement;
    private final List<SCDLModelElement> elements;
    private static final int DIALOG_WIDTH = 400;
    private final JComboBox<SCDLModelElement> elementComboBox;
    private String description = null;

    public SelectElementDialog(Frame owner, List<SCDLModelElement> elementList,
            SCDLModelElement selection) {
        super(owner, true);
        this.elements = elementList;
        // The dialog's top-left corner is placed at the owner's centre point; the following pack
        // recomputes the size but keeps this location.
        setBounds((int) owner.getBounds().getCenterX(),
                (int) owner.getBounds().getCenterY(), DIALOG_WIDTH, 100);
        Container c = getContentPane();
        // The vertical BoxLayout keeps the combo box at index 0 and the buttons at index 1 until
        // setDescription inserts a panel in front.
        c.setLayout(new BoxLayout(c, BoxLayout.Y_AXIS));
        elementComboBox = createComboBox();
        // The given selection is expected to be one of the list's elements; with null the combo
        // box keeps its default first item.
        if (selection != null) {
            elementComboBox.setSelectedItem(selection);
        }
        c.add(elementComboBox);
        c.add(createButtonPanel());
        pack();
    }

    private Component createButtonPanel() {

        JPanel leftButtonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton(AppUtil.getResourceBundle().getString("projectview.button.ok.label"));
        ok.setActionCommand("OK");
        ok.addActionListener(this);
        JButton cancel = new JButton(AppUtil.getResourceBundle().getString("projectview.button.cancel.label"));
        cancel.setActionCommand("CANCEL");
        cancel.addActionListener(this);

        // For right-to-left locales the buttons are added in reverse order so OK keeps its
        // position relative to Cancel as the text direction flips.
        if (AppUtil.isRightToLeft()) {
            leftButtonPane.add(cancel);
            leftButtonPane.add(ok);
        } else {
            leftButtonPane.add(ok);
            leftButtonPane.add(cancel);
        }
        JPanel southPanel = new JPanel(new BorderLayout());
        southPanel.add(new JSeparator(), BorderLayout.CENTER);
        southPanel.add(leftButtonPane, BorderLayout.SOUTH);
        return southPanel;
    }

    private JComboBox<SCDLModelElement> createComboBox() {
        JComboBox<SCDLModelElement> cb = new JComboBox<>(elements.toArray(new SCDLModelElement[0]));
        cb.setRenderer(new ComboBoxRenderer(createRenderer()));
        cb.setEditable(false);
        // The preferred width is fixed to DIALOG_WIDTH while the combo box's own preferred height
        // is kept.
        cb.setPreferredSize(new Dimension(DIALOG_WIDTH, cb.getPreferredSize().height));
        return cb;
    }

    /**
     * The adapter factory comes from the first element's container, so the list must not be empty
     * or get(0) throws. Subclasses can override this to supply another label provider.
     */
    protected LabelProvider createRenderer() {
        return new ElementLabelProvider(
                AdapterFactoryUtil.getAdapterFactory(elements.get(0).eContainer()),
                ResourceLocators.DEFAULT);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals("OK")) {
            result = JOptionPane.OK_OPTION;
            // The current combo item is captured only here, at confirmation time.
            selectedElement = (SCDLModelElement) elementComboBox.getSelectedItem();
            setVisible(false);

        } else if (command.equals("CANCEL")) {
            result = JOptionPane.CANCEL_OPTION;
            setVisible(false);
        }
    }

    @Override
    public void dispose() {
        // The renderer returned here is the ComboBoxRenderer set in createComboBox; it is released
        // first when it implements IDisposable.
        ListCellRenderer<? super SCDLModelElement> r = elementComboBox.getRenderer();
        if (r instanceof IDisposable) {
            ((IDisposable) r).dispose();
        }
        super.dispose();
    }

    /**
     * @return 0 if the selection was confirmed, 2 if the dialog was cancelled
     */
    public int getResult() {
        return result;
    }

    public SCDLModelElement getSelectedElement() {
        return selectedElement;
    }

    /**
     * This method sets message to be displayed at the top of this dialog.
     */
    public void setDescription(String message) {
        // The description field tells whether index 0 currently holds a description panel; without
        // it, index 0 would be the combo box and removing it would drop the selector.
        Container c = getContentPane();
        if (description != null) {
            c.remove(0);
            pack();
        }
        // For example, setDescription("a") followed by setDescription(null) removes the panel
        // again and leaves the combo box at index 0.
        if (message != null) {
            c.add(createDescriptionPanel(message), 0);
            pack();
        }
        description = message;
    }

    private Component createDescriptionPanel(String message) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel l = new JLabel();
        l.setText(message);
        p.add(l);
        return p;
    }
}
