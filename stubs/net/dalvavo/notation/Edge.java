/* Stand-in for the host platform's notation model: an edge between two diagram elements, with
 * its anchors at both ends and the line constraint that routes it. */
package net.dalvavo.notation;

import java.util.List;

import net.dalvavo.dd.dc.Point;
import net.dalvavo.dd.di.DiagramElement;

import org.eclipse.emf.common.util.ECollections;

public interface Edge extends DiagramElement {

    default DiagramElement getSource() {
        return (DiagramElement) eGet(NotationFactory.EDGE__SOURCE);
    }

    default void setSource(DiagramElement source) {
        eSet(NotationFactory.EDGE__SOURCE, source);
    }

    default DiagramElement getTarget() {
        return (DiagramElement) eGet(NotationFactory.EDGE__TARGET);
    }

    default void setTarget(DiagramElement target) {
        eSet(NotationFactory.EDGE__TARGET, target);
    }

    default AnchorConstraint getSourceConstraint() {
        return (AnchorConstraint) eGet(NotationFactory.EDGE__SOURCE_CONSTRAINT);
    }

    default AnchorConstraint getTargetConstraint() {
        return (AnchorConstraint) eGet(NotationFactory.EDGE__TARGET_CONSTRAINT);
    }

    default LineConstraint getLineConstraint() {
        return (LineConstraint) eGet(NotationFactory.EDGE__LINE_CONSTRAINT);
    }

    default void setLineConstraint(LineConstraint lineConstraint) {
        eSet(NotationFactory.EDGE__LINE_CONSTRAINT, lineConstraint);
    }

    /** The inner route points, held by the line constraint. */
    default List<Point> getWaypoints() {
        LineConstraint line = getLineConstraint();
        return line == null ? ECollections.<Point>emptyEList() : line.getWaypoints();
    }
}
