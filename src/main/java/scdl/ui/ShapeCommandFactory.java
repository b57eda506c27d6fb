package scdl.ui;

import java.util.Collection;

import net.dalvavo.dd.dc.Point;
import net.dalvavo.dd.di.Diagram;
import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.dd.di.Shape;
import net.dalvavo.emf.common.ecore.EObjectUtil;
import net.dalvavo.scdl.Interaction;
import net.dalvavo.scdl.Package;
import net.dalvavo.ui.control.CreateShapeCommand;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.command.IdentityCommand;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.domain.EditingDomain;

/**
 * Adds shapes to a diagram or shape as one undoable unit; subclasses may append and execute more
 * commands into the same unit.
 */
public class ShapeCommandFactory extends CompoundCommand {

    protected final EditingDomain domain;

    /** The command context, for example a CommandContext with the gesture's location. */
    protected final Object context;

    protected final Collection<? extends Shape> shapes;

    /**
     * Appends, for each shape, its addition to the parent, at the location (a dd.dc Point in
     * diagram coordinates) when there is one, and a home for its model elements. Kind 0, the only
     * one used, adds the shapes.
     */
    public ShapeCommandFactory(EditingDomain domain, Object context, DiagramElement parent,
            Collection<? extends Shape> shapes, Object location, int kind) {
        this.domain = domain;
        this.context = context;
        this.shapes = shapes;
        for (Shape shape : shapes) {
            append(CreateShapeCommand.createAddCommand(domain, parent, shape,
                    location instanceof Point ? (Point) location : null));
        }
    }

    /**
     * Gives the model elements of a diagram element that have no container a home: an
     * Interaction goes to the diagram's SafetyArchitecture, anything else to the diagram's
     * Package, in the feature the item provider picks. Nothing to home gives an identity command.
     */
    public static Command createHomeCommand(EditingDomain domain, Diagram diagram, DiagramElement element) {
        CompoundCommand result = new CompoundCommand();
        for (EObject model : element.getModelElements()) {
            if (model.eContainer() != null || diagram == null) {
                continue;
            }
            EObject home = model instanceof Interaction ? DiagramArchitectureUtil.getSafetyArchitecture(diagram)
                    : EObjectUtil.getAncestor(Package.class, diagram);
            if (home != null) {
                result.append(AddCommand.create(domain, home, null, model));
            }
        }
        return result.isEmpty() ? IdentityCommand.INSTANCE : result.unwrap();
    }
}
