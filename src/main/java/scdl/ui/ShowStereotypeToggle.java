/*
 * A check-box menu item that toggles keyword labels through the label toggle base class, with the
 * KeywordLabel type and the scdl_keyword key. It targets shapes other than labels whose model
 * element is a Requirement or RequirementGroup; edges and every other element are left out.
 */
package scdl.ui;

import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.RequirementGroup;
import net.dalvavo.scdl.notation.SCDLDiagramElement;
import net.dalvavo.scdl.notation.SCDLLabel;
import net.dalvavo.scdl.notation.SCDLNotationFactory;
import net.dalvavo.scdl.notation.SCDLNotationPackage;
import net.dalvavo.scdl.notation.SCDLShape;
import net.dalvavo.ui.menu.annotation.Handler;
import net.dalvavo.ui.menu.annotation.MenuCommand;
import net.dalvavo.ui.menu.annotation.MenuItem;

import org.eclipse.emf.ecore.EClass;

@Handler
@MenuCommand(
		id = "SwitchShowStereotype",
		category = { "switch.showproperty" })
@MenuItem(
		label = "%Diagram_show_stereotype_label",
		tooltip = "%Diagram_show_stereotype_tooltip",
		type = MenuItem.ItemType.CHECK)
public class ShowStereotypeToggle extends LabelToggleBase {

	@Override
	protected SCDLLabel createLabel() {
		return SCDLNotationFactory.eINSTANCE.createKeywordLabel();
	}

	@Override
	protected String getLabelKey() {
		return "scdl_keyword";
	}

	@Override
	protected boolean matches(SCDLDiagramElement element) {
		// The label test comes first, so a label is never given a keyword label even if it is also
		// a shape.
		if (element instanceof SCDLShape && !(element instanceof SCDLLabel)) {
			return ModelElementUtil.isModelElementOfType(element, Requirement.class)
				|| ModelElementUtil.isModelElementOfType(element, RequirementGroup.class);
		} else {
			return false;
		}
	}

	@Override
	protected EClass getLabelEClass() {
		return SCDLNotationPackage.Literals.KEYWORD_LABEL;
	}
}
