/*
 * Offers a create-model menu command for a selected Package whose new child is a Requirement from
 * the SCDL factory. getChildReference gives the Package's requirements reference as the place for
 * that child and returns null when the selected element is not a Package.
 */
package scdl.ui;

import net.dalvavo.scdl.SCDLElement;
import net.dalvavo.scdl.SCDLFactory;
import net.dalvavo.scdl.SCDLModelElement;
import net.dalvavo.scdl.SCDLPackage;
import net.dalvavo.ui.menu.annotation.Handler;
import net.dalvavo.ui.menu.annotation.MenuCommand;
import net.dalvavo.ui.menu.annotation.MenuItem;

import org.eclipse.emf.ecore.EReference;

@Handler(targets = { net.dalvavo.scdl.Package.class })
@MenuCommand(id = "scdl.CreateRequirement", category = {"create.model"})
@MenuItem(path = "CreateModel.requirement",
label = "%scdl_popupMenu_CreateRequirement_label",
iconURI = "platform:/plugin/net.dalvavo.scdl.edit/icons/full/obj16/Requirement.png")
public class CreateRequirementHandler extends CreateChildHandler {

	@Override
	protected EReference getChildReference(SCDLElement selectedModelElement) {
		if (selectedModelElement instanceof net.dalvavo.scdl.Package) {
			return SCDLPackage.Literals.PACKAGE__REQUIREMENTS;
		}
		return null;
	}

	@Override
	protected SCDLModelElement createChildElement() {
		return SCDLFactory.eINSTANCE.createRequirement();
	}

}
