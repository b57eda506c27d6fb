/*
 * Variant of the base tab whose only editor row is the element's name. It replaces the base tab's
 * id row and its full-width wrapped name area, and keeps the base tab's title.
 */
package scdl.ui;

import net.dalvavo.scdl.SCDLPackage;

public class NameTab extends ProjectViewBaseTab {
  @Override
  protected void initEditors() {
    PropertyEditor nameEditor = createEditor(SCDLPackage.Literals.SCDL_MODEL_ELEMENT__NAME);
    addRow(contentPanel,
            layoutConstraints,
            Messages.projectview_base_tab_name_label,
            nameEditor.getComponent());
  }
  
  @Override
  public String getTabName() {
    return Messages.projectview_base_tab_title;
  }

	private static final long serialVersionUID = -5996916905750209512L;

}
