package scdl.ui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.dalvavo.scdl.SCDLPackage;

public class ProjectViewBaseTab extends AbstractProjectViewTab {
	
	private static final long serialVersionUID = -6240137459934790565L;
		
	@Override
	protected void initEditors() {
		// This editor is bound to the ID feature and shown under the ID label.
		PropertyEditor idEditor = createEditor(SCDLPackage.Literals.SCDL_MODEL_ELEMENT__ID);
		addRow(contentPanel, layoutConstraints,
				Messages.projectview_base_tab_id_label,
				idEditor.getComponent());

		// The name gets a full-width styled row: a text area that wraps its lines.
		addTab(Messages.projectview_base_tab_name_label, SCDLPackage.Literals.SCDL_MODEL_ELEMENT__NAME, PropertyEditor.MULTI_LINE | PropertyEditor.WRAP);
	}
	
	/**
	 * Places the definition editor in the centre of mainPanel, so mainPanel must use a
	 * BorderLayout.
	 */
	protected void buildDefinitionPanel(JPanel mainPanel) {
        JPanel p = new JPanel(new BorderLayout());
        p.add(BorderLayout.NORTH, new JLabel(getMessage("projectview.item.definition.label")));
        PropertyEditor defEditor = createEditor(SCDLPackage.Literals.SCDL_MODEL_ELEMENT__DEFINITION);
        p.add(BorderLayout.CENTER, defEditor.getComponent());
        mainPanel.add(BorderLayout.CENTER, p);
	}
	
	/**
	 * Gets the tab name.
	 * 
	 * @return the name of the tab.
	 */
	public String getTabName() {
		return Messages.projectview_base_tab_title;
	}
}
