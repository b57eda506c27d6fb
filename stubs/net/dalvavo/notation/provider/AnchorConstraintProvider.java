/* Stand-in for the host platform: makes the anchor by which an edge end attaches to a diagram
 * element at a point. */
package net.dalvavo.notation.provider;

import java.awt.geom.Rectangle2D;

import net.dalvavo.dd.dc.Point;
import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.jomt.jview.DiagramView;
import net.dalvavo.notation.AnchorConstraint;
import net.dalvavo.notation.Edge;
import net.dalvavo.notation.LineConstraint;
import net.dalvavo.notation.NotationFactory;
import net.dalvavo.notation.SideAnchor;
import net.dalvavo.notation.SideKind;

public class AnchorConstraintProvider {

    private AnchorConstraintProvider() {
    }

    /**
     * On an edge, a ratio anchor at its middle. Otherwise a side anchor on the side of the
     * element's bounds nearest the point, at the point's position along that side (0..1).
     */
    public static AnchorConstraint createAnchorConstraint(LineConstraint line, DiagramElement element, Point point) {
        if (element instanceof Edge) {
            return NotationFactory.eINSTANCE.createRatioAnchor(0.5, 0.5);
        }
        Rectangle2D b = DiagramView.getBounds(element);
        double[] distances = {point.getY() - b.getMinY(), b.getMaxY() - point.getY(), point.getX() - b.getMinX(),
            b.getMaxX() - point.getX()};
        int nearest = 0;
        for (int i = 1; i < distances.length; i++) {
            nearest = Math.abs(distances[i]) < Math.abs(distances[nearest]) ? i : nearest;
        }
        SideAnchor anchor = NotationFactory.eINSTANCE.createSideAnchor();
        anchor.setSide(SideKind.values()[nearest]);
        double along = nearest < 2 ? (point.getX() - b.getMinX()) / b.getWidth()
                : (point.getY() - b.getMinY()) / b.getHeight();
        anchor.setPosition(Math.max(0, Math.min(1, along)));
        return anchor;
    }
}
