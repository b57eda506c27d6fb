package scdl.ui;

import java.util.LinkedHashMap;
import java.util.Map;

import net.dalvavo.dd.di.DiagramElement;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Collects, per diagram element, the layout features a command sets and their new values, so a
 * layout can follow the command.
 */
public class LayoutContext {

    private final Map<DiagramElement, Map<EStructuralFeature, Object>> items = new LinkedHashMap<>();

    public void addLayoutItem(DiagramElement element, EStructuralFeature feature, Object value) {
        items.computeIfAbsent(element, e -> new LinkedHashMap<>()).put(feature, value);
    }
}
