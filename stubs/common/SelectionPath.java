/* Stand-in for the host platform: an overlay figure that outlines a path, such as a rubber band. */
package common;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;

import net.dalvavo.golf.geom2D.Point2D;

public class SelectionPath {

    /** The drawing style asked for; this stand-in draws every path as a dashed outline. */
    private byte mode;

    private double[] coordinates = new double[0];

    public void setMode(byte mode) {
        this.mode = mode;
    }

    /**
     * Takes a copy of the points.
     */
    public void setPoints(Point2D[] points) {
        coordinates = new double[points.length * 2];
        for (int i = 0; i < points.length; i++) {
            coordinates[2 * i] = points[i].x;
            coordinates[2 * i + 1] = points[i].y;
        }
    }

    public void reset() {
        coordinates = new double[0];
    }

    public void paint(Graphics2D g) {
        if (coordinates.length < 4) {
            return;
        }
        Path2D path = new Path2D.Double();
        path.moveTo(coordinates[0], coordinates[1]);
        for (int i = 2; i < coordinates.length; i += 2) {
            path.lineTo(coordinates[i], coordinates[i + 1]);
        }
        path.closePath();
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(Color.GRAY);
        g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] {4, 4}, 0));
        g2.draw(path);
        g2.dispose();
    }
}
