/*
 * Splits an interaction edge by inserting a requirement shape dropped onto it. execute first runs
 * the inherited shape creation. When the first shape is a requirement and the edge is an
 * interaction, it takes the edge end nearer the drop point and creates a second interaction edge
 * between that end and the requirement. It then reattaches the existing edge to the requirement.
 * Each later step goes through appendAndExecute in a fixed order: center the shape, add the new
 * edge, set anchors and endpoints, then copy the local style. The helpers share the pairingEdge
 * field and the mouse point read from the command context.
 */
package net.dalvavo.scdl.ui.control;

import common.ConnectorCommandFactory;
import scdl.ui.ShapeCommandFactory;
import scdl.ui.CommandContext;
import common.ShapeMoveCommandFactory;
import scdl.ui.EdgeFeatures;
import common.PropertyCommandFactory;
import scdl.ui.GeometryConverter;
import scdl.ui.LayoutFactory;
import scdl.ui.ModelElementUtil;

import com.google.common.collect.Iterables;

import java.util.Collection;
import java.util.Collections;

import net.dalvavo.dd.dc.Dimension;
import net.dalvavo.dd.dc.Point;
import net.dalvavo.dd.di.DIPackage;
import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.dd.di.Shape;
import net.dalvavo.golf.geom2D.Line2D;
import net.dalvavo.golf.geom2D.Point2D;
import net.dalvavo.golf.geom2D.Rectangle2D;
import net.dalvavo.notation.AnchorConstraint;
import net.dalvavo.notation.LineConstraint;
import net.dalvavo.notation.NotationFactory;
import net.dalvavo.notation.SideAnchor;
import net.dalvavo.notation.SideKind;
import net.dalvavo.notation.provider.AnchorConstraintProvider;
import net.dalvavo.scdl.Interaction;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.SCDLFactory;
import net.dalvavo.scdl.notation.SCDLEdge;
import net.dalvavo.scdl.notation.SCDLNotationFactory;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.domain.EditingDomain;

public class RequirementPairingCommand extends ShapeCommandFactory {
    /**
     * The interaction edge the requirement was dropped on; execute and every geometry helper read
     * it, and a null value or a non-interaction model makes execute stop after the inherited
     * creation.
     */
    private SCDLEdge pairingEdge;

    /**
     * Factory for one dropped shape: wraps it in a one-element collection and passes kind 0 to the
     * constructor.
     */
    public static ShapeCommandFactory createRelationCommand(EditingDomain editingDomain, Object context, DiagramElement parent, Shape targetShape,
            SCDLEdge pairingEdge, Object location) {
        return new RequirementPairingCommand(editingDomain, context, parent, Collections.singleton(targetShape), pairingEdge, location, 0);
    }

    protected RequirementPairingCommand(EditingDomain editingDomain, Object context, DiagramElement parent, Collection<? extends Shape> targetShapes,
            SCDLEdge pairingEdge, Object location, int kind) {
        super(editingDomain, context, parent, targetShapes, location, kind);

        this.pairingEdge = pairingEdge;
    }

    @Override
    public void execute() {
        super.execute();

        // Only the first shape is paired; an empty collection yields null and ends the command
        // here.
        final Shape target = Iterables.getFirst(shapes, null);

        if (target == null || !ModelElementUtil.isModelElementOfType(target, Requirement.class)) {
            return;
        }

        if (pairingEdge == null || !ModelElementUtil.isModelElementOfType(pairingEdge, Interaction.class)) {
            return;
        }

        // Inserts the requirement into the interaction edge it was placed on
        Point2D mousePoint = CommandContext.getLocation(context);
        // Example: start (0,0), end (100,0), drop at (50,0) gives equal distances, and a tie
        // counts as nearer to the source.
        boolean nearerToSource = isNearerToSource(pairingEdge, mousePoint);

        // Near the source, the new edge runs from the old source to the requirement and the old
        // edge later starts at the requirement; otherwise the new edge runs from the requirement
        // to the old target and the old edge is redirected into the requirement, so the chain
        // always reads old source, requirement, old target.
        SCDLEdge newEdge = nearerToSource ? createEdge(pairingEdge.getSource(), target) : createEdge(target, pairingEdge.getTarget());

        // Shifts the shape back by half its size so the drop point becomes its center; an 80 by 40
        // shape gets the offset (-40, -20).
        appendAndExecute(ShapeMoveCommandFactory.create(domain, context, target, originOffset(target)));

        // The new edge gets an empty line constraint of the same EClass as the pairing edge's, so
        // both segments route the same way.
        appendAndExecute(ConnectorCommandFactory.create(domain, newEdge, createConstraintNode(pairingEdge)));

        // Both anchors are computed after the move step has run; true takes the hit segment's end
        // point as reference, false its start point.
        AnchorConstraint pairingEdgeAnchor = anchorConstraint(target, mousePoint, true);
        AnchorConstraint newEdgeAnchor = anchorConstraint(target, mousePoint, false);

        if (nearerToSource) {
            // The outer end keeps the original anchor; it is copied because an EMF object has only
            // one container, so the pairing edge keeps its own instance.
            appendAndExecute(EdgeFeatures.set(domain, null, newEdge, EdgeFeatures.SOURCE_CONSTRAINT,
                    EcoreUtil.copy(pairingEdge.getSourceConstraint())));

            appendAndExecute(EdgeFeatures.set(domain, null, newEdge, EdgeFeatures.TARGET_CONSTRAINT, newEdgeAnchor));
            appendAndExecute(EdgeFeatures.set(domain, null, pairingEdge, EdgeFeatures.SOURCE, target));
            appendAndExecute(EdgeFeatures.set(domain, null, pairingEdge, EdgeFeatures.SOURCE_CONSTRAINT, pairingEdgeAnchor));
        } else {
            appendAndExecute(EdgeFeatures.set(domain, null, newEdge, EdgeFeatures.SOURCE_CONSTRAINT, pairingEdgeAnchor));
            appendAndExecute(EdgeFeatures.set(domain, null, newEdge, EdgeFeatures.TARGET_CONSTRAINT,
                    EcoreUtil.copy(pairingEdge.getTargetConstraint())));
            appendAndExecute(EdgeFeatures.set(domain, null, pairingEdge, EdgeFeatures.TARGET, target));
            appendAndExecute(EdgeFeatures.set(domain, null, pairingEdge, EdgeFeatures.TARGET_CONSTRAINT, newEdgeAnchor));
        }

        // The new segment takes a copy of the split edge's local style so both parts look alike.
        appendAndExecute(PropertyCommandFactory.create(domain, null, newEdge, DIPackage.Literals.DIAGRAM_ELEMENT__LOCAL_STYLE,
                EcoreUtil.copy(pairingEdge.getLocalStyle())));
    }

    /**
     * Side length of the square hit box, centered on the drop point, used to find the waypoint
     * segment under it.
     */
    private static final int SEARCH_SIZE = 10;

    /**
     * Gets an anchor from the provider for the pairing edge's line constraint and returns non-side
     * anchors unchanged. For a side anchor, the first waypoint segment crossing the hit box sets
     * the side, with the segment's second point as reference when first is true and its first
     * point otherwise. With no segment hit, the provider's side stays.
     */
    private AnchorConstraint anchorConstraint(Shape target, Point2D mousePoint, boolean first) {
        AnchorConstraint anchorConstraint = AnchorConstraintProvider.createAnchorConstraint(pairingEdge.getLineConstraint(), target, GeometryConverter.toPoint(mousePoint));

        if (!(anchorConstraint instanceof SideAnchor)) {
            return anchorConstraint;
        }

        SideAnchor anchor = (SideAnchor) anchorConstraint;

        Point2D[] sidePoints = GeometryConverter.toPoints(pairingEdge.getWaypoints());
        int targetSegment = findIntersectingSegment(mousePoint, sidePoints, SEARCH_SIZE);

        if (targetSegment >= 0 && sidePoints.length > targetSegment) {
            Point2D point0 = sidePoints[targetSegment];
            Point2D point1 = sidePoints[targetSegment + 1];

            Point2D oppositePoint = first ? point1 : point0;

            boolean horizontal = point0.getY() == point1.getY();
            anchor.setSide(sideKind(mousePoint, oppositePoint, horizontal));
        }

        return anchor;
    }

    /**
     * Horizontal segments compare x, others compare y. Example: a segment from (0,50) to (100,50)
     * with the drop at (40,50): reference (100,50) gives RIGHT, since 100 is not below 40, and
     * reference (0,50) gives LEFT.
     */
    private SideKind sideKind(Point2D mousePoint, Point2D oppositePoint, boolean horizontal) {
        if (horizontal) {
            return oppositePoint.getX() < mousePoint.getX() ? SideKind.LEFT : SideKind.RIGHT;
        }

        return oppositePoint.getY() < mousePoint.getY() ? SideKind.TOP : SideKind.BOTTOM;
    }

    /**
     * With searchSize 10, integer division gives a box from (x-5, y-5) with sides of 10. Segments
     * are scanned in waypoint order, and the result is the index i of the first one from point i
     * to point i+1 that crosses the box, or -1 when fewer than two points exist or none crosses.
     */
    private int findIntersectingSegment(Point2D mousePoint, Point2D[] sidePoints, int searchSize) {
        Rectangle2D searchBound = new Rectangle2D(mousePoint.x - searchSize / 2, mousePoint.y - searchSize / 2, searchSize,
                searchSize);
        for (int i = 0; i < sidePoints.length - 1; i++) {
            Line2D line = new Line2D(sidePoints[i], sidePoints[i + 1]);
            if (line.intersects(searchBound)) {
                return i;
            }
        }

        return -1;
    }

    private Object originOffset(Shape shape) {
        Dimension size = new LayoutFactory().getSize(shape);
        return NotationFactory.eINSTANCE.createVector(-size.getWidth() / 2, -size.getHeight() / 2);
    }

    private Object createConstraintNode(SCDLEdge baseEdge) {
        LineConstraint constraint = baseEdge.getLineConstraint();
        return NotationFactory.eINSTANCE.create(constraint.eClass());
    }

    /**
     * The new edge carries its own fresh Interaction, so it is an interaction just like the edge
     * it splits.
     */
    private SCDLEdge createEdge(DiagramElement source, DiagramElement target) {
        SCDLEdge edge = SCDLNotationFactory.eINSTANCE.createSCDLEdge();
        edge.setSource(source);
        edge.setTarget(target);

        Interaction modelElement = SCDLFactory.eINSTANCE.createInteraction();
        edge.getModelElements().add(modelElement);

        return edge;
    }

    /**
     * Compares straight-line distances from the drop point to the edge's start and end points as
     * LayoutFactory places them.
     */
    private boolean isNearerToSource(SCDLEdge edge, Point2D mousePoint) {
        LayoutFactory layoutFactory = new LayoutFactory();
        Point startPoint = layoutFactory.getStartPoint(edge, null);
        Point endPoint = layoutFactory.getEndPoint(edge, null);

        double distToStart = mousePoint.distance(startPoint.getX(), startPoint.getY());
        double distToEnd = mousePoint.distance(endPoint.getX(), endPoint.getY());

        return distToStart <= distToEnd;
    }
}
