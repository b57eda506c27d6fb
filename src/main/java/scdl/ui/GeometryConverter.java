/*
 * Converts points and rectangles between the diagram model's dc types and the view's geom2D types,
 * field by field, with no scaling or offset; each method creates a new object.
 */
package scdl.ui;

import java.util.List;

import net.dalvavo.dd.dc.Bounds;
import net.dalvavo.dd.dc.DCFactory;
import net.dalvavo.dd.dc.Point;
import net.dalvavo.golf.geom2D.Point2D;
import net.dalvavo.golf.geom2D.Rectangle;
import net.dalvavo.golf.geom2D.Rectangle2D;

/**
 * Converts between the model's geometry (dd.dc) and the view's (geom2D).
 */
public final class GeometryConverter {

    private GeometryConverter() {
    }

    public static Point toPoint(Point2D point) {
        return DCFactory.eINSTANCE.createPoint(point.x, point.y);
    }

    public static Point2D toGeometry(Point point) {
        return new Point2D(point.getX(), point.getY());
    }

    public static Point2D[] toPoints(List<? extends Point> points) {
        // Keeps the list order; an empty list gives an empty array.
        return points.stream().map(GeometryConverter::toGeometry).toArray(Point2D[]::new);
    }

    public static Bounds toBounds(Rectangle2D rectangle) {
        Bounds bounds = DCFactory.eINSTANCE.createBounds();
        // Values carry over one to one: a rectangle at (10, 20) sized 30 by 40 gives bounds x 10,
        // y 20, width 30, height 40.
        bounds.setX(rectangle.getX());
        bounds.setY(rectangle.getY());
        bounds.setWidth(rectangle.getWidth());
        bounds.setHeight(rectangle.getHeight());
        return bounds;
    }

    /** The area the bounds cover, which can test containment. */
    public static Rectangle toRegion(Bounds bounds) {
        return new Rectangle(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }
}
