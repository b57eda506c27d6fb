package scdl.ui;

import java.util.List;

import net.dalvavo.dd.di.DiagramElement;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.edit.command.MoveCommand;

/**
 * Changes the depth (z-order) of diagram elements: their place in their owner's list, drawn from
 * first to last.
 */
public abstract class ArrangeDepthHandlerBase extends DiagramHandlerBase {

    /**
     * The first parameter gives the direction: "front" (the default), "back", "forward" or
     * "backward".
     */
    @Execute
    public void arrange(List<String> parameters) {
        String direction = parameters.isEmpty() ? "front" : parameters.get(0);
        CompoundCommand command = new CompoundCommand();
        for (DiagramElement element : targets) {
            EList<?> siblings = (EList<?>) element.eContainer().eGet(element.eContainingFeature());
            int index = siblings.indexOf(element);
            int last = siblings.size() - 1;
            int to = "back".equals(direction) ? 0 : "forward".equals(direction) ? Math.min(index + 1, last)
                    : "backward".equals(direction) ? Math.max(index - 1, 0) : last;
            command.append(new MoveCommand(editingDomain, element.eContainer(), element.eContainingFeature(), element, to));
        }
        schedule(command.unwrap());
    }
}
