/*
 * Visibility command that targets the requirement-group shapes of the current diagram. The
 * constructor reads the current view, takes the label from that view's resources, and fixes the
 * target list. isVisible and setVisible read and write the Shape visible flag.
 */
package net.dalvavo.scdl.ui.control;

import scdl.ui.AppState;
import scdl.ui.ModelElementUtil;

import java.util.ArrayList;
import java.util.List;

import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.jomt.jcontrol.SetVisibleCommand;
import net.dalvavo.jomt.jview.DiagramView;
import net.dalvavo.jomt.jview.ViewResources;
import net.dalvavo.notation.Shape;
import net.dalvavo.scdl.RequirementGroup;

public class SetVisibleForRequirementGroupCommand extends SetVisibleCommand {

    public SetVisibleForRequirementGroupCommand() {
        // A current view must exist when the command is constructed; targets are fixed at that
        // moment.
        DiagramView curView = AppState.instance.getCurrentView();
        applyLabel(curView);
        selectGroupShapes(curView);
    }

    private void applyLabel(DiagramView view) {
        ViewResources resources = view.getResources();
        setLabel(resources.getString("net.dalvavo.scdl.ui.control.SetVisibleForRequirementGroup"));
    }

    private void selectGroupShapes(DiagramView view) {
        List<DiagramElement> reqGroups = new ArrayList<>();
        // Only direct children of the diagram are checked, so requirement-group shapes nested in
        // other shapes are not targeted.
        for (DiagramElement de : view.getDiagram().getChildElements()) {
            if (!(de instanceof Shape)) {
                continue;
            }
            if (ModelElementUtil.isModelElementOfType(de, RequirementGroup.class)) {
                reqGroups.add(de);
            }
        }
        setTargets(reqGroups.toArray(new DiagramElement[reqGroups.size()]));
    }

    protected boolean isVisible(DiagramElement element) {
        if (element instanceof Shape) {
            Shape sh = (Shape) element;
            return sh.isVisible();
        }
        // A non-Shape element is reported as invisible, and setVisible ignores it.
        return false;
    }

    protected void setVisible(DiagramElement element, boolean value) {
        if (element instanceof Shape) {
            Shape sh = (Shape) element;
            sh.setVisible(value);
        }
    }
}
