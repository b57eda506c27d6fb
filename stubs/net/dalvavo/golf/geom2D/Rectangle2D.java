/* Stand-in for the host platform: an axis-parallel rectangle in double precision. */
package net.dalvavo.golf.geom2D;

public class Rectangle2D {

    private double x;
    private double y;
    private double width;
    private double height;

    public Rectangle2D(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public double getMinX() {
        return x;
    }

    public double getMinY() {
        return y;
    }

    public double getMaxX() {
        return x + width;
    }

    public double getMaxY() {
        return y + height;
    }

    public double getCenterX() {
        return x + width / 2;
    }

    public double getCenterY() {
        return y + height / 2;
    }

    /**
     * Grows the rectangle to include the point.
     */
    public void add(double px, double py) {
        double minX = Math.min(getMinX(), px);
        double minY = Math.min(getMinY(), py);
        double maxX = Math.max(getMaxX(), px);
        double maxY = Math.max(getMaxY(), py);
        x = minX;
        y = minY;
        width = maxX - minX;
        height = maxY - minY;
    }

    /**
     * The point where the segment from (x1,y1) to (x2,y2) first meets the outline, or null if it
     * does not. The coordinate on the side hit is the side's own value.
     */
    public Point2D intersectSegment(double x1, double y1, double x2, double y2) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        double bestT = Double.POSITIVE_INFINITY;
        Point2D best = null;
        if (dx != 0) {
            for (double sx : new double[] {getMinX(), getMaxX()}) {
                double t = (sx - x1) / dx;
                double sy = y1 + t * dy;
                if (t >= 0 && t <= 1 && t < bestT && sy >= getMinY() && sy <= getMaxY()) {
                    bestT = t;
                    best = new Point2D(sx, sy);
                }
            }
        }
        if (dy != 0) {
            for (double sy : new double[] {getMinY(), getMaxY()}) {
                double t = (sy - y1) / dy;
                double sx = x1 + t * dx;
                if (t >= 0 && t <= 1 && t < bestT && sx >= getMinX() && sx <= getMaxX()) {
                    bestT = t;
                    best = new Point2D(sx, sy);
                }
            }
        }
        return best;
    }
}
