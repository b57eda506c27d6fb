/*
 * Lets the user draw an edge between two requirement-group shapes and turns it into a
 * CreateRequirementGroupPairingCommand, dispatched as a CommandEvent. The source and target checks
 * are the same, so either end may be any SCDLShape whose model element is a RequirementGroup. The
 * parts, waypoints and line constraint come from the inherited CreateRelationMode state.
 */
package net.dalvavo.scdl.ui.control.mode;

import scdl.ui.DiagramArchitectureUtil;
import scdl.ui.ModelElementUtil;

import java.awt.event.MouseEvent;

import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.golf.control.CommandEvent;
import net.dalvavo.scdl.RequirementGroup;
import net.dalvavo.scdl.SCDLFactory;
import net.dalvavo.scdl.notation.SCDLEdge;
import net.dalvavo.scdl.notation.SCDLNotationFactory;
import net.dalvavo.scdl.notation.SCDLShape;
import net.dalvavo.scdl.ui.control.CreateRequirementGroupPairingCommand;
import net.dalvavo.ui.control.mode.CreateRelationMode;

/**
 * Pairs two requirement-group shapes by an ASIL decomposition: the edge carries a new
 * RequirementGroupPairing, and its creation asks for the ASILs first.
 */
public class CreateRequirementGroupPairingMode extends CreateRelationMode {

    @Override
    public boolean isValidSource(DiagramElement element) {
        return element instanceof SCDLShape && ModelElementUtil.isModelElementOfType(element, RequirementGroup.class);
    }

    @Override
    public boolean isValidTarget(DiagramElement element) {
        return isValidSource(element);
    }

    @Override
    protected void createRelation(MouseEvent e) {
        DiagramElement source = toDiagramElement(sourcePart);
        DiagramElement target = toDiagramElement(targetPart);
        // The edge gets its ends, line constraint, waypoints and a fresh pairing here, but this
        // method adds it to no diagram; the command receives it through setEdge.
        SCDLEdge edge = SCDLNotationFactory.eINSTANCE.createSCDLEdge();
        edge.setSource(source);
        edge.setTarget(target);
        edge.setLineConstraint(createLineConstraint());
        edge.getWaypoints().addAll(waypoints);
        edge.getModelElements().add(SCDLFactory.eINSTANCE.createRequirementGroupPairing());
        // The two groups are read from the source and target shapes, while the safety architecture
        // is read from the source shape only.
        CreateRequirementGroupPairingCommand command = new CreateRequirementGroupPairingCommand(
                ModelElementUtil.getModelElementOfType(source, RequirementGroup.class),
                ModelElementUtil.getModelElementOfType(target, RequirementGroup.class),
                DiagramArchitectureUtil.getSafetyArchitecture(source));
        command.setEdge(edge);
        // The event carries the mouse event's source, id and modifiers; the string names the
        // command for whoever handles the event.
        dispatch(new CommandEvent(e.getSource(), e.getID(), "CreateRequirementGroupPairing", command, e.getModifiers()));
    }
}
