/* Stand-in for the host platform: the command that moves a shape by an offset. */
package common;

import net.dalvavo.dd.di.Shape;
import net.dalvavo.notation.NotationFactory;
import net.dalvavo.notation.Position;
import net.dalvavo.notation.Vector;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;

public class ShapeMoveCommandFactory {

    private ShapeMoveCommandFactory() {
    }

    /**
     * Sets the shape's position to its position plus the offset (a Vector).
     */
    public static Command create(EditingDomain domain, Object context, Shape shape, Object offset) {
        Position p = ((net.dalvavo.notation.Shape) shape).getPosition();
        Vector v = (Vector) offset;
        double x = p == null ? 0 : p.getX();
        double y = p == null ? 0 : p.getY();
        return new SetCommand(domain, shape, NotationFactory.SHAPE__POSITION,
                NotationFactory.eINSTANCE.createPosition(x + v.getX(), y + v.getY()));
    }
}
