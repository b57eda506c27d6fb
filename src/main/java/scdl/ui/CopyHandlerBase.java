/*
 * Gathers the selected diagram elements and everything nested in them, lists only the outermost
 * selected ones, adds each edge whose two ends were both gathered, and puts deep copies of that
 * list on the clipboard; diagrams cannot be targets.
 */
package scdl.ui;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.dalvavo.dd.di.Diagram;
import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.notation.Edge;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Copies diagram elements, with the edges between them, to the editing domain's clipboard. The
 * copies show the same model elements.
 */
public class CopyHandlerBase extends DiagramHandlerBase {

    @Override
    protected boolean isTargetable(DiagramElement element) {
        return !(element instanceof Diagram);
    }

    @Execute
    public void execute() {
        Set<EObject> held = new HashSet<>(targets);
        targets.forEach(target -> target.eAllContents().forEachRemaining(held::add));
        List<EObject> copied = new ArrayList<>();
        // A target nested in another target is copied along with it, so listing it too would copy
        // it twice.
        targets.stream().filter(target -> !held.contains(target.eContainer())).forEach(copied::add);
        for (EObject end : held) {
            if (end instanceof DiagramElement) {
                for (Edge edge : ModelElementUtil.getSourceEdges((DiagramElement) end)) {
                    // Edges already nested in a gathered element come with it, and an edge to
                    // anything outside the selection is left out.
                    if (held.contains(edge.getTarget()) && !held.contains(edge)) {
                        copied.add(edge);
                    }
                }
            }
        }
        editingDomain.setClipboard(new ArrayList<>(EcoreUtil.copyAll(copied)));
    }
}
