/* Stand-in for the host platform: the command that adds a new edge to the diagram of its source. */
package common;

import scdl.ui.ShapeCommandFactory;

import net.dalvavo.dd.di.DIPackage;
import net.dalvavo.dd.di.Diagram;
import net.dalvavo.emf.common.ecore.EObjectUtil;
import net.dalvavo.notation.Edge;
import net.dalvavo.notation.NotationFactory;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;

public class ConnectorCommandFactory {

    private ConnectorCommandFactory() {
    }

    /**
     * Sets the edge's line constraint, adds the edge to the diagram and gives its model elements a
     * home.
     */
    public static Command create(EditingDomain domain, Edge edge, Object lineConstraint) {
        Diagram diagram = EObjectUtil.getAncestor(Diagram.class, edge.getSource());
        CompoundCommand result = new CompoundCommand();
        if (lineConstraint != edge.getLineConstraint()) {
            result.append(new SetCommand(domain, edge, NotationFactory.EDGE__LINE_CONSTRAINT, lineConstraint));
        }
        result.append(new AddCommand(domain, diagram, DIPackage.Literals.DIAGRAM_ELEMENT__CHILD_ELEMENTS, edge));
        result.append(ShapeCommandFactory.createHomeCommand(domain, diagram, edge));
        return result.unwrap();
    }
}
