/*
 * Opens a history dialog for one diagram element whose model element is a Requirement. The
 * evaluate method stores that element in the target field when exactly one such element is
 * selected, and the execute method later reads it, so evaluation must run first. Enablement
 * separately requires a diagram view manager with exactly one selected view.
 */
package scdl.ui;

import java.util.List;

import javax.swing.JFrame;

import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.golf.widget.ViewSelection;
import net.dalvavo.jomt.jview.DiagramViewManager;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.ui.view.AsilHistoryDialog;
import net.dalvavo.ui.menu.annotation.Handler;
import net.dalvavo.ui.menu.annotation.MenuCommand;
import net.dalvavo.ui.menu.annotation.MenuItem;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;

@Handler
@MenuCommand(id = "scdl.WeightHistoryDialog", category = { "edit.weight_history" })
@MenuItem(label = "%Diagram_weight_history_label", tooltip = "%Diagram_weight_history_tooltip")
public class WeightHistoryHandler {

    // Set only by hasSingleTarget; a later evaluation that finds zero or several matches leaves
    // the previous value in place.
    DiagramElement target = null;

    @Execute
    public void showWeightHistory(ProjectContext project) {
        JFrame mainFrame = MainFrameUtil.getMainFrame(project);
        EditingDomain editingDomain = TransactionUtil.getEditingDomain(ModelElementUtil.getModelElement(target));
        showDialog(editingDomain, mainFrame);
    }

    @Evaluate
    public boolean hasSingleTarget(ViewSelection targetViews) {
        List<DiagramElement> elements = SelectionUtil.select(targetViews,
                ViewAdapters.toDiagramElement(DiagramElement.class).andThen(Filters.matching(this::isRequirement)));
        // Zero or several matching elements make the command unavailable.
        if (elements.size() == 1) {
            target = elements.get(0);
            return true;
        } else {
            return false;
        }
    }

    protected boolean isRequirement(DiagramElement se) {
        // A null model element fails the instanceof test, so elements without one are filtered
        // out.
        return ModelElementUtil.getModelElement(se) instanceof Requirement;
    }

    @CanExecute
    public boolean isEnabled() {
        DiagramViewManager diagramViewManager = ViewManagerRegistry.INSTANCE.getDiagramViewManager();
        return diagramViewManager != null && diagramViewManager.getSelectedViews().length == 1;
    }

    private void showDialog(EditingDomain editingDomain, JFrame frame) {
        AsilHistoryDialog dialog = new AsilHistoryDialog(frame, target);
        dialog.pack();
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);
    }
}
