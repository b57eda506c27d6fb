/*
 * A check-box menu item that toggles name labels through the label toggle base class, using the
 * NameLabel type and the scdl_name key. Only edges qualify as targets, and only those that have a
 * model element that is not a RequirementGroup.
 */
package scdl.ui;

import net.dalvavo.scdl.RequirementGroup;
import net.dalvavo.scdl.notation.SCDLDiagramElement;
import net.dalvavo.scdl.notation.SCDLEdge;
import net.dalvavo.scdl.notation.SCDLLabel;
import net.dalvavo.scdl.notation.SCDLNotationFactory;
import net.dalvavo.scdl.notation.SCDLNotationPackage;
import net.dalvavo.ui.menu.annotation.Handler;
import net.dalvavo.ui.menu.annotation.MenuCommand;
import net.dalvavo.ui.menu.annotation.MenuItem;

import org.eclipse.emf.ecore.EClass;

@Handler
@MenuCommand(
		id = "SwitchShowName",
		category = { "switch.showproperty" })
@MenuItem(
		label = "%Diagram_show_name_label",
		tooltip = "%Diagram_show_name_tooltip",
		type = MenuItem.ItemType.CHECK)
public class ShowNameToggle extends LabelToggleBase {

	@Override
	protected SCDLLabel createLabel() {
		return SCDLNotationFactory.eINSTANCE.createNameLabel();
	}

	@Override
	protected String getLabelKey() {
		return "scdl_name";
	}

	@Override
	protected boolean matches(SCDLDiagramElement element) {
		if (element instanceof SCDLEdge) {
			// An edge without a model element is rejected by the first test before the type check
			// runs.
			return ModelElementUtil.hasModelElement(element)
				&& !ModelElementUtil.isModelElementOfType(element, RequirementGroup.class);
		} else {
			// Shapes, labels and every other non-edge element never get a name label from this
			// toggle.
			return false;
		}
	}

	@Override
	protected EClass getLabelEClass() {
		return SCDLNotationPackage.Literals.NAME_LABEL;
	}
}
