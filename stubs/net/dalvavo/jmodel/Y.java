/* Stand-in for the host platform: line-kind test (name kept from its call site). */
package net.dalvavo.jmodel;

import net.dalvavo.notation.Line;
import net.dalvavo.notation.LineConstraint;

public class Y {

    private Y() {
    }

    /**
     * True for line kinds whose route takes no waypoints: a straight Line.
     */
    public static boolean b(LineConstraint line) {
        return line instanceof Line;
    }
}
