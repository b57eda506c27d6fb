package scdl.ui;

import net.dalvavo.jomt.jview.DiagramView;
import net.dalvavo.jomt.jview.DiagramViewManager;

/**
 * Gives the manager of the diagram views.
 */
public class ViewManagerRegistry {

    public static final ViewManagerRegistry INSTANCE = new ViewManagerRegistry();

    private final DiagramViewManager diagramViewManager = new DiagramViewManager();

    /** The manager of the diagram views while one is active, else null. */
    public DiagramViewManager getDiagramViewManager() {
        return DiagramView.getActiveView() == null ? null : diagramViewManager;
    }
}
