package scdl.ui;

import java.util.LinkedHashSet;
import java.util.Set;

import net.dalvavo.dd.di.DiagramElement;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.emf.edit.command.DeleteCommand;

/**
 * Removes diagram elements from the diagram with the edges that end at them or at what they hold;
 * their labels and nested elements go with them. The model elements stay.
 */
public abstract class DeleteFromDiagramHandlerBase extends DiagramHandlerBase {

    @Execute
    public void execute() {
        Set<DiagramElement> removed = new LinkedHashSet<>();
        for (DiagramElement element : targets) {
            collect(element, removed);
        }
        // what lies inside a removed element goes with it
        Set<DiagramElement> all = Set.copyOf(removed);
        removed.removeIf(element -> all.contains(element.eContainer()));
        schedule(new DeleteCommand(editingDomain, removed));
    }

    /** The element, what it holds, and the edges that end at any of them, with theirs again. */
    private static void collect(DiagramElement element, Set<DiagramElement> removed) {
        if (!removed.add(element)) {
            return;
        }
        ModelElementUtil.getSourceEdges(element).forEach(edge -> collect(edge, removed));
        ModelElementUtil.getTargetEdges(element).forEach(edge -> collect(edge, removed));
        element.eContents().stream().filter(DiagramElement.class::isInstance)
                .forEach(o -> collect((DiagramElement) o, removed));
    }
}
