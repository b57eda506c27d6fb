/* Stand-in for the host platform: line-kind test. */
package net.dalvavo.jmodel;

import net.dalvavo.notation.Line;
import net.dalvavo.notation.LineConstraint;

public class LineUtil {

    private LineUtil() {
    }

    /**
     * True for line kinds whose route takes no waypoints: a straight Line.
     */
    public static boolean isStraight(LineConstraint line) {
        return line instanceof Line;
    }
}
