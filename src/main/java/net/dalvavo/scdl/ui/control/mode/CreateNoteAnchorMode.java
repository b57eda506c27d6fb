/*
 * Edge-drawing mode that attaches a comment to a diagram element with a straight line. resolvePart
 * lifts a hovered part to an anchorable one. isValidSource and isValidTarget accept two distinct
 * anchorable elements with a comment at one end. createRelation swaps the ends so the comment is
 * the source before the inherited creation runs.
 */
package net.dalvavo.scdl.ui.control.mode;

import common.ElementLookup;
import scdl.ui.EditPart;

import java.awt.event.MouseEvent;
import java.util.Collections;

import net.dalvavo.dd.di.Diagram;
import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.notation.Edge;
import net.dalvavo.notation.GraphicalShape;
import net.dalvavo.notation.LineConstraint;
import net.dalvavo.notation.NotationFactory;
import net.dalvavo.notation.Shape;
import net.dalvavo.scdl.Comment;
import net.dalvavo.scdl.RequirementPairing;
import net.dalvavo.scdl.notation.SCDLLabel;
import net.dalvavo.scdl.notation.SCDLNotationFactory;
import net.dalvavo.scdl.notation.SCDLNotationPackage;
import net.dalvavo.ui.control.mode.CreateRelationMode;

public class CreateNoteAnchorMode extends CreateRelationMode {

    @Override
    protected Edge createEdge() {
        Edge edge = SCDLNotationFactory.eINSTANCE.createSCDLEdge();
        edge.setSource(toDiagramElement(sourcePart));
        edge.setTarget(toDiagramElement(targetPart));
        return edge;
    }

    @Override
    protected void createRelation(MouseEvent e) {
        // The comment is always the source of the anchor
        if (!hasModel(toDiagramElement(this.sourcePart), Comment.class)) {
            // Swaps the parts and reverses the waypoints so the route keeps its shape; when both
            // ends are comments, no swap happens.
            EditPart tmp = this.sourcePart;
            this.sourcePart = targetPart;
            targetPart = tmp;
            Collections.reverse(waypoints);
        }

        super.createRelation(e);
    }

    @Override
    protected LineConstraint createLineConstraint() {
        return NotationFactory.eINSTANCE.createStraightLineConstraint();
    }

    @Override
    protected EditPart resolvePart(EditPart ep) {
        // Uses ElementLookup.findParent with a test accepting candidates that are not exactly an
        // SCDLLabel and not the diagram; the result is returned only when anchorable, otherwise
        // null.
        EditPart nonFilteredEp = filterAnchorable(ep);

        if (isAnchorable(toDiagramElement(nonFilteredEp))) {
            return nonFilteredEp;
        }

        return null;
    }

    private EditPart filterAnchorable(EditPart ep) {
        return ElementLookup.findParent(ep, candidate -> {
            DiagramElement de = toDiagramElement(candidate);
            // Compares the exact EClass, so subclasses of SCDLLabel pass this test.
            return de.eClass() != SCDLNotationPackage.Literals.SCDL_LABEL && !(de instanceof Diagram);
        });
    }

    @Override
    protected boolean isConnectable(DiagramElement toDiagramElement) {
        if (toDiagramElement instanceof SCDLLabel) {
            return false;
        }

        return super.isConnectable(toDiagramElement);
    }

    @Override
    public boolean isValidSource(DiagramElement element) {
        return isAnchorable(element);
    }

    @Override
    public boolean isValidTarget(DiagramElement element) {
        if (sourcePart == null) {
            return false;
        }
        DiagramElement sourceElement = toDiagramElement(sourcePart);

        // An element can't be anchored to itself, and at least one end must carry a comment.
        if (isAnchorable(element) && (element != sourceElement)
                && (hasModel(element, Comment.class) || hasModel(sourceElement, Comment.class))) {
            return true;
        }

        return false;
    }

    private boolean isAnchorable(DiagramElement element) {
        // Graphical shapes and edges whose model is a requirement pairing take no anchors; other
        // shapes and edges do.
        return (element instanceof Shape && !(element instanceof GraphicalShape))
                || (element instanceof Edge && !(hasModel(element, RequirementPairing.class)));
    }
}
