/*
 * A check-box menu item that shows or hides ID labels, built on the label toggle base class with
 * the IdLabel type, the scdl_id key and a target filter. Targets are non-label shapes whose model
 * elements include a Requirement, RequirementGroup or Element, and edges whose model elements
 * include an Interaction, ConstraintPairing or RequirementGroupPairing.
 */
package scdl.ui;

import net.dalvavo.scdl.ConstraintPairing;
import net.dalvavo.scdl.Element;
import net.dalvavo.scdl.Interaction;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.RequirementGroup;
import net.dalvavo.scdl.RequirementGroupPairing;
import net.dalvavo.scdl.notation.SCDLDiagramElement;
import net.dalvavo.scdl.notation.SCDLEdge;
import net.dalvavo.scdl.notation.SCDLLabel;
import net.dalvavo.scdl.notation.SCDLNotationFactory;
import net.dalvavo.scdl.notation.SCDLNotationPackage;
import net.dalvavo.scdl.notation.SCDLShape;
import net.dalvavo.ui.menu.annotation.Handler;
import net.dalvavo.ui.menu.annotation.MenuCommand;
import net.dalvavo.ui.menu.annotation.MenuItem;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

@Handler
@MenuCommand(
		id = "SwitchShowID",
		category = {"switch.showproperty"})
@MenuItem(
		label = "%Diagram_show_id_label",
		tooltip = "%Diagram_show_id_tooltip",
		type = MenuItem.ItemType.CHECK)
public class ShowIdToggle extends LabelToggleBase {

	@Override
	protected SCDLLabel createLabel() {
		return SCDLNotationFactory.eINSTANCE.createIdLabel();
	}

	@Override
	protected String getLabelKey() {
		return "scdl_id";
	}

	@Override
	protected boolean matches(SCDLDiagramElement element) {
		// The label test keeps label elements out of the shape branch.
		if (element instanceof SCDLShape && !(element instanceof SCDLLabel)) {
			// One matching model element among several is enough.
			for (EObject me : element.getModelElements()) {
				if (me instanceof Requirement || me instanceof RequirementGroup || me instanceof Element) {
					return true;
				}
			}
		} else if (element instanceof SCDLEdge) {
			for (EObject me : element.getModelElements()) {
				if (me instanceof Interaction || me instanceof ConstraintPairing
						|| me instanceof RequirementGroupPairing) {
					return true;
				}
			}
		} else {
			// Anything that is neither a shape nor an edge is rejected here; a shape or edge with
			// no matching model element falls through to the final false.
			return false;
		}
		return false;
	}

	@Override
	protected EClass getLabelEClass() {
		return SCDLNotationPackage.Literals.ID_LABEL;
	}
}
