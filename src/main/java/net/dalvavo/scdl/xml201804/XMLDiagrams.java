/*
 * Wrapper for the diagram children of a model, in document order.
 */
package net.dalvavo.scdl.xml201804;

import java.util.ArrayList;
import java.util.List;

public class XMLDiagrams {
    protected List<XMLDiagram> diagram;

    public List<XMLDiagram> getDiagram() {
        // Created on the first call, so callers always get a list they can add to directly.
        if (diagram == null) {
            diagram = new ArrayList<>();
        }
        return diagram;
    }
    public boolean isSetDiagram() { return diagram != null && !diagram.isEmpty(); }
}
