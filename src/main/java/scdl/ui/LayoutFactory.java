package scdl.ui;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import net.dalvavo.dd.dc.Bounds;
import net.dalvavo.dd.dc.DCFactory;
import net.dalvavo.dd.dc.Dimension;
import net.dalvavo.dd.dc.Point;
import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.golf.geom2D.Point2D;
import net.dalvavo.jomt.jview.DiagramView;
import net.dalvavo.notation.Edge;
import net.dalvavo.notation.Shape;

/**
 * Absolute geometry of diagram elements as the diagram view lays them out, and layout contexts.
 */
public class LayoutFactory {

    public LayoutContext createLayoutContext() {
        return new LayoutContext();
    }

    /** The bounds in diagram coordinates; a shape without a size has the view's default one. */
    public Bounds getBounds(DiagramElement element) {
        Rectangle2D b = DiagramView.getBounds(element);
        return GeometryConverter.toBounds(
                new net.dalvavo.golf.geom2D.Rectangle2D(b.getX(), b.getY(), b.getWidth(), b.getHeight()));
    }

    public Dimension getSize(DiagramElement element) {
        Rectangle2D b = DiagramView.getBounds(element);
        return DCFactory.eINSTANCE.createDimension(b.getWidth(), b.getHeight());
    }

    /** Where the edge starts: the centre of its source. */
    public Point getStartPoint(Edge edge, Object context) {
        return GeometryConverter.toPoint(DiagramView.getCenter(edge.getSource()));
    }

    /** Where the edge ends: the centre of its target. */
    public Point getEndPoint(Edge edge, Object context) {
        return GeometryConverter.toPoint(DiagramView.getCenter(edge.getTarget()));
    }

    /**
     * The edge's route as the view draws it: the start point, the waypoints, the end point, each
     * end cut where it meets the border of a shape end; a point equal to the one before is left out.
     */
    public List<Point> getPoints(Edge edge) {
        List<Point> route = new ArrayList<>();
        route.add(getStartPoint(edge, null));
        route.addAll(edge.getWaypoints());
        route.add(getEndPoint(edge, null));
        route.set(0, cut(route.get(0), route.get(1), edge.getSource()));
        route.set(route.size() - 1, cut(route.get(route.size() - 1), route.get(route.size() - 2), edge.getTarget()));
        List<Point> points = new ArrayList<>();
        for (Point p : route) {
            Point last = points.isEmpty() ? null : points.get(points.size() - 1);
            if (last == null || last.getX() != p.getX() || last.getY() != p.getY()) {
                points.add(DCFactory.eINSTANCE.createPoint(p.getX(), p.getY()));
            }
        }
        return points;
    }

    private Point cut(Point end, Point next, DiagramElement element) {
        Point2D hit = element instanceof Shape ? GeometryConverter.toRegion(getBounds(element))
                .intersectSegment(next.getX(), next.getY(), end.getX(), end.getY()) : null;
        return hit == null ? end : GeometryConverter.toPoint(hit);
    }
}
