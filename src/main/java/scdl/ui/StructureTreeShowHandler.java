/*
 * Enables itself when exactly one model element comes out of the selected views, and on execution
 * selects that element in the project tree view. isEnabled stores the element in a field that
 * execute reads, so execute relies on isEnabled having run first for the same selection.
 */
package scdl.ui;

import java.util.List;

import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.golf.widget.ViewSelection;
import net.dalvavo.jomt.jview.TreePerspective;

import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.emf.ecore.EObject;

/**
 * Selects, in the project tree, the model element of the one selected view.
 */
public class StructureTreeShowHandler {

    private EObject modelElement;

    @Evaluate
    public boolean isEnabled(ViewSelection views) {
        List<EObject> shown = SelectionUtil.selectInRange(views, 1, 1,
                ViewAdapters.toDiagramElement(DiagramElement.class).andThen(ModelElementUtil::getModelElement));
        modelElement = shown.isEmpty() ? null : shown.get(0);
        return modelElement != null;
    }

    @Execute
    public void execute(TreePerspective perspective) {
        perspective.getView().selectObject(modelElement);
    }
}
