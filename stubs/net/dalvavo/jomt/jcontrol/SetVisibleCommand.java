/* Stand-in for the host platform: toggles the visibility of a set of diagram elements. */
package net.dalvavo.jomt.jcontrol;

import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.golf.control.AbstractCommand;
import net.dalvavo.golf.control.CommandStatus;

public abstract class SetVisibleCommand extends AbstractCommand {

    private String label;
    private DiagramElement[] targets = new DiagramElement[0];

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTargets(DiagramElement[] targets) {
        this.targets = targets;
    }

    /**
     * Hides all targets when all are visible, else shows them all.
     */
    @Override
    public void execute() {
        boolean allVisible = true;
        for (DiagramElement target : targets) {
            allVisible &= isVisible(target);
        }
        for (DiagramElement target : targets) {
            setVisible(target, !allVisible);
        }
        setStatus(CommandStatus.done());
    }

    protected abstract boolean isVisible(DiagramElement element);

    protected abstract void setVisible(DiagramElement element, boolean visible);
}
