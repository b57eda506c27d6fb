/*
 * List wrapper for extension children, used by diagrams, constraints, interactions, requirements
 * and requirement group pairings.
 */
package net.dalvavo.scdl.xml201804;

import java.util.ArrayList;
import java.util.List;

public class XMLExtensions {
    protected List<XMLExtension> extension;

    public List<XMLExtension> getExtension() {
        if (extension == null) {
            extension = new ArrayList<>();
        }
        return extension;
    }
    /**
     * False both when the list was never created and when it is empty.
     */
    public boolean isSetExtension() { return extension != null && !extension.isEmpty(); }
}
