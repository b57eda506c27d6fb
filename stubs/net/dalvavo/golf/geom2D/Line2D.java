/* Stand-in for the host platform: a line segment in double precision. */
package net.dalvavo.golf.geom2D;

public class Line2D {

    private final double x1;
    private final double y1;
    private final double x2;
    private final double y2;

    public Line2D(Point2D p1, Point2D p2) {
        this.x1 = p1.x;
        this.y1 = p1.y;
        this.x2 = p2.x;
        this.y2 = p2.y;
    }

    /**
     * Distance from p to this segment.
     */
    public double ptSegDist(Point2D p) {
        return Math.sqrt(ptSegDistSq(x1, y1, x2, y2, p.x, p.y));
    }

    /**
     * True when the segment touches r: an end lies inside it or the segment crosses its outline.
     */
    public boolean intersects(Rectangle2D r) {
        return inside(r, x1, y1) || inside(r, x2, y2) || r.intersectSegment(x1, y1, x2, y2) != null;
    }

    private static boolean inside(Rectangle2D r, double px, double py) {
        return px >= r.getMinX() && px <= r.getMaxX() && py >= r.getMinY() && py <= r.getMaxY();
    }

    /**
     * Squared distance from (px,py) to the segment (x1,y1)-(x2,y2).
     */
    public static double ptSegDistSq(double x1, double y1, double x2, double y2, double px, double py) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        double lenSq = dx * dx + dy * dy;
        double t = lenSq == 0 ? 0 : ((px - x1) * dx + (py - y1) * dy) / lenSq;
        t = Math.max(0, Math.min(1, t));
        double ex = x1 + t * dx - px;
        double ey = y1 + t * dy - py;
        return ex * ex + ey * ey;
    }

    /**
     * Distance from (px,py) to the infinite line through (x1,y1) and (x2,y2).
     */
    public static double ptLineDist(double x1, double y1, double x2, double y2, double px, double py) {
        double len = Math.hypot(x2 - x1, y2 - y1);
        if (len == 0) {
            return Point2D.distance(x1, y1, px, py);
        }
        return Math.abs((px - x1) * (y2 - y1) - (py - y1) * (x2 - x1)) / len;
    }
}
