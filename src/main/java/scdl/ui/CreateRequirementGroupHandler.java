/*
 * Offers a create-model menu command for a selected Package whose new child is a RequirementGroup
 * from the SCDL factory. getChildReference points that child at the Package's requirement groups
 * reference and answers null for any selected element that is not a Package, so only Packages get
 * a reference.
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
@MenuCommand(id = "scdl.CreateRequirementGroup", category = {"create.model"})
@MenuItem(path = "CreateModel.requirementGroup",
label = "%scdl_popupMenu_CreateRequirementGroup_label",
iconURI = "platform:/plugin/net.dalvavo.scdl.edit/icons/full/obj16/RequirementGroup.png")
public class CreateRequirementGroupHandler extends CreateChildHandler {

	@Override
	protected EReference getChildReference(SCDLElement selectedModelElement) {
		if (selectedModelElement instanceof net.dalvavo.scdl.Package) {
			return SCDLPackage.Literals.PACKAGE__REQUIREMENT_GROUPS;
		}
		return null;
	}

	@Override
	protected SCDLModelElement createChildElement() {
		return SCDLFactory.eINSTANCE.createRequirementGroup();
	}

}
