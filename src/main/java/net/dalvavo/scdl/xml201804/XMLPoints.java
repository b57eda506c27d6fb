/*
 * Ordered list of points, created on the first getPoint call; isSetPoint is false for an empty
 * list.
 */
package net.dalvavo.scdl.xml201804;

import java.util.ArrayList;
import java.util.List;

public class XMLPoints {
    protected List<XMLPoint> point;

    public List<XMLPoint> getPoint() {
        if (point == null) {
            point = new ArrayList<>();
        }
        return point;
    }
    public boolean isSetPoint() { return point != null && !point.isEmpty(); }
}
