/*
 * Menu handler for packages that creates an SCDL diagram by handing the menu's parameter to an
 * action class. It is enabled whenever anything is selected. On execution it builds a delegate
 * from the first parameter and forwards the triggering event to it.
 */
package scdl.ui;

import java.awt.event.ActionEvent;
import java.util.List;

import net.dalvavo.golf.control.ActionDelegate;
import net.dalvavo.golf.widget.Selection;
import net.dalvavo.ui.menu.annotation.Handler;
import net.dalvavo.ui.menu.annotation.MenuCommand;
import net.dalvavo.ui.menu.annotation.MenuItem;

import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.e4.core.di.annotations.Execute;

@Handler(targets = net.dalvavo.scdl.Package.class)
@MenuCommand(id = "scdl.CreateSCDLDiagram", category = "create.diagram.scdl")
@MenuItem(path = "CreateDiagram.scdl_diagram", parameters = "CreateSafetyConceptDiagramFromPrj", label = "%scdl_popupMenu_CreateSafetyConceptDiagram_label", iconURI = "platform:/plugin/net.dalvavo.scdl.notation.edit/icons/full/obj16/SafetyConceptDiagram.png")
public class CreateScdlDiagramHandler {

    @Evaluate
    public boolean isEnabled(Selection select) {
        // Any selected object enables the command; its type is not checked here.
        return SelectionUtil.getSelectedObject(select) != null;
    }

    @Execute
    public void runDiagramCommand(ActionEvent event, List<String> parameters) {
        // With no parameters nothing runs; otherwise the class name is the fixed package prefix
        // plus the first parameter.
        if (!parameters.isEmpty()) {
            // the first parameter names the action class to run
            new ActionDelegate("net.dalvavo.scdl.ui.control." + parameters.get(0)).actionPerformed(event);
        }
    }
}
