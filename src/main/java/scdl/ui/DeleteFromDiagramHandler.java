/*
 * Decides which selections common.DeleteFromDiagram may act on. The diagram and labels are always
 * refused, and so is an SCDLDiagramElement whose model element is a Comment, RequirementPairing or
 * Interaction. Every other element, including any DiagramElement that is not an
 * SCDLDiagramElement, is accepted.
 */
package scdl.ui;

import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.scdl.Comment;
import net.dalvavo.scdl.Interaction;
import net.dalvavo.scdl.RequirementPairing;
import net.dalvavo.scdl.notation.SCDLDiagram;
import net.dalvavo.scdl.notation.SCDLDiagramElement;
import net.dalvavo.scdl.notation.SCDLLabel;
import net.dalvavo.ui.menu.annotation.Handler;

import org.eclipse.emf.ecore.EObject;

@Handler(commands = { "common.DeleteFromDiagram" })
public class DeleteFromDiagramHandler extends DeleteFromDiagramHandlerBase {

	protected boolean isTargetable(DiagramElement selectedElement) {
		if (selectedElement instanceof SCDLDiagram || selectedElement instanceof SCDLLabel) {
			return false;
		} else if (selectedElement instanceof SCDLDiagramElement) {
			EObject modelElement = ModelElementUtil.getModelElement(selectedElement);
			// An SCDLDiagramElement with no model element stays targetable.
			return modelElement == null
					|| !((modelElement instanceof Comment)
							|| (modelElement instanceof RequirementPairing)
							|| (modelElement instanceof Interaction));
		} else {
			return true;
		}
	}

}
