/* Stand-in for the host platform: a rectangular area that can test containment. */
package net.dalvavo.golf.geom2D;

public class Rectangle extends Rectangle2D {

    public Rectangle(double x, double y, double width, double height) {
        super(x, y, width, height);
    }

    /**
     * True when r lies wholly inside this rectangle (edges included).
     */
    public boolean contains(Rectangle2D r) {
        return r.getMinX() >= getMinX() && r.getMaxX() <= getMaxX()
                && r.getMinY() >= getMinY() && r.getMaxY() <= getMaxY();
    }
}
