/*
 * Edge-drawing mode that links two requirements with an interaction. It accepts any source that
 * carries a requirement model, but a target must be a requirement SCDLShape that is not a system
 * boundary. Each new edge gets a fresh Interaction and a rectilinear line constraint, and labels
 * are never connectable.
 */
package net.dalvavo.scdl.ui.control.mode;

import scdl.ui.ModelElementUtil;

import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.notation.Edge;
import net.dalvavo.notation.LineConstraint;
import net.dalvavo.notation.NotationFactory;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.SCDLFactory;
import net.dalvavo.scdl.notation.SCDLLabel;
import net.dalvavo.scdl.notation.SCDLNotationFactory;
import net.dalvavo.scdl.notation.SCDLShape;
import net.dalvavo.scdl.notation.SCDLSystemBoundaryShape;
import net.dalvavo.ui.control.mode.CreateRelationMode;

import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EObject;

public class CreateInteractionMode extends CreateRelationMode {

    @Override
    protected EObject createModelElement() {
        // Each edge gets a new Interaction through the overridable getInteractionDefinition.
        return getInteractionDefinition();
    }

    protected EModelElement getInteractionDefinition() {
        return SCDLFactory.eINSTANCE.createInteraction();
    }

    @Override
    protected boolean isConnectable(DiagramElement toDiagramElement) {
        if (toDiagramElement instanceof SCDLLabel) {
            return false;
        }

        return super.isConnectable(toDiagramElement);
    }

    public boolean isValidSource(DiagramElement element) {
        // The source accepts any non-null element whose model element is a requirement. The
        // target check is stricter: an SCDLShape that is not a system boundary and is typed as a
        // requirement.
        return element != null && ModelElementUtil.getModelElementOfType(element, Requirement.class) != null;
    }

    public boolean isValidTarget(DiagramElement element) {
        // Edges and system boundaries are refused as targets even when their model is a
        // requirement.
        return element instanceof SCDLShape
                && !(element instanceof SCDLSystemBoundaryShape)
                && ModelElementUtil.isModelElementOfType(element, Requirement.class);
    }

    @Override
    protected Edge createEdge() {
        Edge edge = SCDLNotationFactory.eINSTANCE.createSCDLEdge();
        edge.setSource(toDiagramElement(sourcePart));
        edge.setTarget(toDiagramElement(targetPart));
        return edge;
    }

    @Override
    protected LineConstraint createLineConstraint() {
        return NotationFactory.eINSTANCE.createRectilinearLineConstraint();
    }

}
