package scdl.ui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.dalvavo.scdl.SCDLPackage;

/**
 * The project view description tab UI.
 * 
 */
public class DescriptionTab extends PropertyTab implements ProjectViewTab {

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = -7183233128455250650L;

	/**
	 * Initializes the tab panel.
	 * 
	 */
	@Override
	protected void initPanel() {
		super.initPanel();
		
		// No description editor is built when super.initPanel leaves contentPanel null.
		if (contentPanel == null) {
			return;
		}

		initDescriptionPanel();
	}

	private void initDescriptionPanel() {
		// text editor
		JPanel descriptionPanel = new JPanel(new BorderLayout());
		descriptionPanel.add(BorderLayout.NORTH, 
				new JLabel(Messages.projectview_base_tab_text_label));
		
		PropertyEditor textEditor = createEditor(SCDLPackage.Literals.SCDL_MODEL_ELEMENT__DESCRIPTION);
		descriptionPanel.add(BorderLayout.CENTER, textEditor.getComponent());
		
		// The panel goes into the tab itself rather than contentPanel, filling its centre.
		add(BorderLayout.CENTER, descriptionPanel);
	}

	/**
	 * Gets the tab name.
	 * 
	 * @return the name of the tab.
	 */
	public String getTabName() {
		// Uses the same title as the base tab.
		return Messages.projectview_base_tab_title;
	}
}
