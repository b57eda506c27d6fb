/* Stand-in for the host platform: a project's named styles, created on first request. */
package net.dalvavo.project;

import java.util.HashMap;
import java.util.Map;

import net.dalvavo.dd.dg.DGFactory;
import net.dalvavo.dd.dg.Style;

public class StyleSheet {

    private final Map<String, Style> styles = new HashMap<>();

    public Style getStyle(String name) {
        return styles.computeIfAbsent(name, n -> DGFactory.eINSTANCE.createStyle());
    }
}
