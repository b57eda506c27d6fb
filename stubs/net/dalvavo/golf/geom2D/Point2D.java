/* Stand-in for the host platform: a point in double precision. */
package net.dalvavo.golf.geom2D;

public class Point2D {

    public double x;
    public double y;

    public Point2D() {
    }

    public Point2D(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setLocation(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void copyFrom(Point2D p) {
        setLocation(p.x, p.y);
    }

    public double distance(double px, double py) {
        return distance(x, y, px, py);
    }

    public double distance(Point2D p) {
        return distance(x, y, p.x, p.y);
    }

    public static double distance(double x1, double y1, double x2, double y2) {
        return Math.hypot(x2 - x1, y2 - y1);
    }
}
