/*
 * Popup menu handler for packages and elements that creates a new Element child through the shared
 * create-child flow. It picks the containing reference from the selection's type and supplies a
 * fresh Element from the SCDL factory.
 */
package scdl.ui;

import net.dalvavo.scdl.Element;
import net.dalvavo.scdl.SCDLElement;
import net.dalvavo.scdl.SCDLFactory;
import net.dalvavo.scdl.SCDLModelElement;
import net.dalvavo.scdl.SCDLPackage;
import net.dalvavo.ui.menu.annotation.Handler;
import net.dalvavo.ui.menu.annotation.MenuCommand;
import net.dalvavo.ui.menu.annotation.MenuItem;

import org.eclipse.emf.ecore.EReference;

@Handler(targets = {net.dalvavo.scdl.Package.class, Element.class})
@MenuCommand(id = "scdl.CreateElement", category = "create.model")
@MenuItem(path = "CreateModel.element", label = "%scdl_popupMenu_CreateElement_label",
        iconURI = "platform:/plugin/net.dalvavo.scdl.edit/icons/full/obj16/Element.png")
public class CreateElementHandler extends CreateChildHandler {

    @Override
    protected EReference getChildReference(SCDLElement selected) {
        // A package keeps new elements in its elements list, and an element nests them in its own
        // elements list. Any other SCDL element gets null, which disables the menu item.
        if (selected instanceof net.dalvavo.scdl.Package) {
            return SCDLPackage.Literals.PACKAGE__ELEMENTS;
        }
        if (selected instanceof Element) {
            return SCDLPackage.Literals.ELEMENT__ELEMENTS;
        }
        return null;
    }

    @Override
    protected SCDLModelElement createChildElement() {
        return SCDLFactory.eINSTANCE.createElement();
    }
}
