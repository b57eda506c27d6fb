/*
 * Table tab that lists the stereotypes of a requirement, element or requirement group and lets the
 * user add, remove and reorder them. The table has one name column, filled by a feature table
 * provider bound to the stereotype feature that matches the target's type. Adding asks for a
 * stereotype class in a modal dialog, creates an instance of it and appends it through an add
 * command. Removing builds a remove command for the selected rows. Both commands run as scheduled
 * transactional jobs on the target's editing domain.
 */
package scdl.ui;

import com.google.common.collect.Lists;
import common.AdapterFactoryUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import net.dalvavo.emf.edit.provider.swing.FeatureTableContentProvider;
import net.dalvavo.emf.edit.provider.swing.TableBuilder;
import net.dalvavo.emf.edit.provider.swing.TableContentProvider;
import net.dalvavo.golf.widget.FrameWidget;
import net.dalvavo.jomt.jview.ApplicationWindow;
import net.dalvavo.jomt.jview.MessageDialogs;
import net.dalvavo.jomt.jview.ModalDialog;
import net.dalvavo.jomt.jview.Environment;
import net.dalvavo.scdl.Element;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.RequirementGroup;
import net.dalvavo.scdl.SCDLElement;
import net.dalvavo.scdl.SCDLPackage;
import net.dalvavo.scdl.SCDLUtil;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;

/**
 * The stereotype tab UI.
 * 
 */
public class StereotypeTab extends TableTab {

	private static final long serialVersionUID = -8650776066070939209L;
	 
	/**
   * Gets the tab name.
   * 
   * @return the name of the tab.
   */
	public String getTabName() {
		return Messages.projectview_stereotype_tab_title;
	}

	/**
	 * Builds the table on the editing domain that owns the target, with the target as its input.
	 */
	protected JTable createTable() {
		TransactionalEditingDomain domain = TransactionUtil
		    .getEditingDomain(target);
		AdapterFactory factory = AdapterFactoryUtil.getAdapterFactory(domain);
		TableContentProvider tableProvider = createTableProvider(
		    domain, factory);
		// Also stored in the inherited field, because removeSelectedStereotypes reads the
		// selection from it.
		table = TableBuilder.create(domain).withProvider(tableProvider)
		    .addColumn(TableColumns.labelColumn(Messages.projectview_base_tab_name_label, new EClassLabelProvider()))
		    .withInput(target)
		    .build();
		// Dragging rows and reordering columns are turned off, and at most one row can be selected
		// at a time.
		table.setDragEnabled(false);
		table.getTableHeader().setReorderingAllowed(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		return table;
	}

	protected TableContentProvider createTableProvider(
			TransactionalEditingDomain domain, AdapterFactory factory) {
		// Row edits are reported to the tab's edit listener.
		TableContentProvider tableProvider = new FeatureTableContentProvider(
				domain, factory);
		tableProvider.setEditListener(editListener);
	  EStructuralFeature feature = getFeature();
	  // With no matching feature, no feature path is set and the provider keeps its default
	  // content.
	  if (feature != null) {
	    tableProvider.setFeaturePath(FeaturePaths.of(feature));
	  }
	  
		return tableProvider;
	}

	/**
	 * The target's type decides which stereotype feature is used. A target that is none of the
	 * three types gives null, and then adding and removing do nothing.
	 */
	protected EStructuralFeature getFeature() {
    if (target instanceof Requirement) {
      return SCDLPackage.Literals.REQUIREMENT__STEREOTYPES;
    }
    if (target instanceof Element) {
      return SCDLPackage.Literals.ELEMENT__STEREOTYPES;
    }
    if (target instanceof RequirementGroup) {
      return SCDLPackage.Literals.REQUIREMENT_GROUP__STEREOTYPES;
    }
    
    return null;
	}

	/**
	 * Every row counts as editable.
	 */
	protected boolean isRowEditable(Object element) {
		return true;
	}

	protected void addStereotype() {
	    // The cast requires an SCDL element target.
	    SCDLElement element = (SCDLElement)target;
		// The current stereotype class becomes the dialog's initial choice.
		EClass currentClass = SCDLUtil.getStereotypeClass(element);
		EList<EClass> choices = SCDLUtil.getStereotypeChoices(element);
		
		// With no choices, an information message is shown and nothing is added.
		if (choices.isEmpty()) {
			MessageDialogs.showInformation("", Messages.no_stereotypes_message);
			return;
		}
		EClassSelectionDialog dialog = new EClassSelectionDialog(
				getMainFrame(), choices, currentClass);
		dialog.setVisible(true);
		// The dialog is modal, so setVisible blocks until OK or Cancel hides it; the result and
		// the chosen class are read after dispose.
		dialog.dispose();
		int result = dialog.getResult();
		// Any result except OK cancels, including closing the dialog without pressing a button.
		if (result != JOptionPane.OK_OPTION) {
			return;
		}
		// The new stereotype is an instance of the chosen class.
		EObject newValue = EcoreUtil.create(dialog.getSelectedClass());
		TransactionalEditingDomain domain = TransactionUtil
		    .getEditingDomain(target);
    EStructuralFeature feature = getFeature();
    if (feature == null) {
      return;
    }
    // No index is given, so the new value is appended to the end of the stereotype list.
    Command command = AddCommand.create(domain, target, feature, newValue);
		TransactionalCommandJob job = new TransactionalCommandJob(domain, command);
		// The add runs later in the scheduled job, not inside this call.
		job.schedule();
	}

  /**
   * Returns null if the application, window or widget is missing. EClassSelectionDialog then keeps
   * its default place.
   */
  private JFrame getMainFrame() {
		Environment environment = AppState
		    .instance;
		if (environment == null) {
			return null;
		}
		ApplicationWindow mainWindow = environment.getMainWindow();
		if (mainWindow == null) {
			return null;
		}
		FrameWidget windowWidget = mainWindow.getWindowWidget();
		if (windowWidget == null) {
			return null;
		}
		// Assumes the window widget's component is a JFrame.
		return (JFrame)windowWidget.getComponent();
	}

	/**
	 * Labels a value by the stereotype label of its class: an EClass directly, any other EObject
	 * through its eClass, and anything else as an empty string. The dialog's combo uses it as
	 * well.
	 */
	private class EClassLabelProvider extends TextLabelProvider {
		public String getText(Object value) {
			if (value instanceof EClass) {
				return SCDLUtil
				    .getStereotypeLabel((EClass)value, target);
			}

			if (value instanceof EObject) {
				EClass eClass = ((EObject)value).eClass();
				return SCDLUtil.getStereotypeLabel(eClass, target);
			}

			return "";
		}
	}

	protected void removeSelectedStereotypes() {
		TransactionalEditingDomain domain = TransactionUtil
		    .getEditingDomain(target);

		// Every selected table value goes into one remove command on the target's stereotype
		// feature.
		Iterable<EObject> fromTable = TableSelectionUtil.getSelectedValues(
				table);
		EStructuralFeature feature = getFeature();
		// Without a stereotype feature for the target, nothing is removed.
		if (feature == null) {
		  return;
		}
		Command command = RemoveCommand.create(domain, target, feature,
				Lists.newArrayList(fromTable));
		TransactionalCommandJob job = new TransactionalCommandJob(
				domain, command);
		job.schedule();
	}

	/**
	 * Modal dialog with a combo of stereotype classes and OK and Cancel buttons. The caller reads
	 * getResult and getSelectedClass after it closes.
	 */
	private class EClassSelectionDialog extends ModalDialog implements
			ActionListener {
		private static final long serialVersionUID = 3565853449284149903L;
		/**
		 * OK_OPTION or CANCEL_OPTION. It stays CANCEL_OPTION unless OK is pressed.
		 */
		private int result = JOptionPane.CANCEL_OPTION;
		/**
		 * Starts as the initial selection and is replaced by the combo's choice only when OK is
		 * pressed.
		 */
		private EClass currentClass;
		private final List<EClass> choices;
		/**
		 * Width of the combo; pack sizes the dialog to fit it, replacing the size set in
		 * setBounds.
		 */
		private static final int DIALOG_WIDTH = 400;
		private final JComboBox<EClass> classComboBox;

		public EClassSelectionDialog(
				Frame owner, List<EClass> choices, EClass initialSelection) {
			super(owner, true);
			this.choices = choices;
			// With an owner, the dialog's top-left corner starts at the owner's centre.
			if (owner != null) setBounds((int)owner.getBounds().getCenterX(), (int)owner
			    .getBounds().getCenterY(), DIALOG_WIDTH, 100);
			this.currentClass = initialSelection;
			Container pane = getContentPane();
			pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
			classComboBox = createClassCombo();
			// A null initial selection leaves the combo on its first choice.
			if (initialSelection != null) {
				classComboBox.setSelectedItem(initialSelection);
			}
			pane.add(classComboBox);
			pane.add(createButtonBox());
			pack();
		}

		private Component createButtonBox() {
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			JButton okButton = new JButton(AppUtil.getResourceBundle()
			    .getString("projectview.button.ok.label")); //$NON-NLS-1$
			okButton.setActionCommand("OK"); //$NON-NLS-1$
			okButton.addActionListener(this);
			JButton cancelButton = new JButton(AppUtil.getResourceBundle()
			    .getString("projectview.button.cancel.label")); //$NON-NLS-1$
			cancelButton.setActionCommand("CANCEL"); //$NON-NLS-1$
			cancelButton.addActionListener(this);
			// When AppUtil.isMac is true, Cancel comes before OK; otherwise OK comes first.
			if (AppUtil.isMac()) {
				buttonPanel.add(cancelButton);
				buttonPanel.add(okButton);
			} else {
				buttonPanel.add(okButton);
				buttonPanel.add(cancelButton);
			}
			JPanel panel = new JPanel(new BorderLayout());
			panel.add(new JSeparator(), BorderLayout.CENTER);
			panel.add(buttonPanel, BorderLayout.SOUTH);
			return panel;
		}

		private JComboBox<EClass> createClassCombo() {
			// The combo holds an array copy of the choices and is not editable, so only listed
			// classes can be picked.
			JComboBox<EClass> combo = new JComboBox<EClass>(choices
			    .toArray(new EClass[0]));
			combo.setRenderer(new LabelListCellRenderer(
					new EClassLabelProvider()));
			combo.setEditable(false);
			combo.setPreferredSize(new Dimension(
					DIALOG_WIDTH, combo.getPreferredSize().height));
			return combo;
		}

		/**
		 * Action handling.
		 * 
		 * @param e
		 *          Action to handle.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// Both commands are the ones set on the buttons in createButtonBox; any other command
			// is ignored.
			String command = e.getActionCommand();
			if (command.equals("OK")) {
				result = JOptionPane.OK_OPTION;
				// The chosen class is stored only on OK, so Cancel leaves the initial selection in
				// place.
				currentClass = (EClass)classComboBox.getSelectedItem();
				setVisible(false);
			} else if (command.equals("CANCEL")) {
				result = JOptionPane.CANCEL_OPTION;
				setVisible(false);
			}
		}

		public int getResult() {
			return result;
		}

		public EClass getSelectedClass() {
			return currentClass;
		}
	}

	/**
	 * The four buttons share one row in equal-width cells, in the order add, remove, move up, move
	 * down.
	 */
	protected Component createButtonPanel() {
		JPanel buttonPanel = new JPanel(new GridLayout(1, 0));
		buttonPanel.add(createAddButton());
		buttonPanel.add(createRemoveButton());
		buttonPanel.add(createMoveUpButton());
		buttonPanel.add(createMoveDownButton());
		return buttonPanel;
	}
}
