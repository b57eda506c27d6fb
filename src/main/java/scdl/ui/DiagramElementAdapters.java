package scdl.ui;

import net.dalvavo.dd.di.DiagramElement;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Adapts the diagram elements of a selection.
 */
public final class DiagramElementAdapters {

    private DiagramElementAdapters() {
    }

    /** An SCDL notation element is its own adaptation: it is returned as it is, null included. */
    public static Object adapt(AdapterFactory factory, DiagramElement diagramElement) {
        return diagramElement;
    }
}
