/* Stand-in for the host platform's notation model: how an edge is routed, with its inner route
 * points. */
package net.dalvavo.notation;

import net.dalvavo.dd.dc.Point;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface LineConstraint extends EObject {

    @SuppressWarnings("unchecked")
    default EList<Point> getWaypoints() {
        return (EList<Point>) eGet(NotationFactory.LINE_CONSTRAINT__WAYPOINTS);
    }
}
