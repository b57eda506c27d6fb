/*
 * Offers a create-model menu command, enabled for a selected Package, whose new child is a Package
 * made by the SCDL factory. getChildReference names the Package's children reference as the place
 * for that child and returns null for any other kind of selected element.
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
@MenuCommand(id = "scdl.CreatePackage", category = {"create.model"})
@MenuItem(path = "CreateModel.package",
label = "%scdl_popupMenu_CreatePackage_label",
iconURI = "platform:/plugin/net.dalvavo.core.app/net/dalvavo/jomt/resource/images/packagePrj.png")
public class CreatePackageHandler extends CreateChildHandler {

	@Override
	protected EReference getChildReference(SCDLElement selectedModelElement) {
		if (selectedModelElement instanceof net.dalvavo.scdl.Package) {
			return SCDLPackage.Literals.PACKAGE__CHILDREN;
		}
		return null;
	}

	@Override
	protected SCDLModelElement createChildElement() {
		return SCDLFactory.eINSTANCE.createPackage();
	}
}
