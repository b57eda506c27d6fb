/*
 * Builds an EMF compound command that records an ASIL decomposition on a RequirementGroupPairing.
 * The constructor appends set commands for the pairing's decomposed group, its two paired groups
 * and its weight assignments. It appends an add to the architecture's pairings only when the
 * pairing is not yet there. Each weight assignment is built at construction by assign. assign
 * gathers the group's requirements through requirementsOf, which follows the diagram edges that
 * show the group to the requirements at their ends. Undo and redo act on the appended commands.
 */
package scdl.ui;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.notation.Edge;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.RequirementGroup;
import net.dalvavo.scdl.RequirementGroupPairing;
import net.dalvavo.scdl.SCDLFactory;
import net.dalvavo.scdl.SCDLPackage;
import net.dalvavo.scdl.SafetyArchitecture;
import net.dalvavo.scdl.Weight;
import net.dalvavo.scdl.WeightAssignment;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;

/**
 * Records an ASIL decomposition in the architecture, anew or again: the pairing refers to the
 * decomposed group, pairs the source and target groups and assigns their requirements the chosen
 * weights. It cannot execute while any argument is missing.
 */
public class PairingRelationCommand extends CompoundCommand {

    public PairingRelationCommand(EditingDomain domain, SafetyArchitecture architecture,
            RequirementGroupPairing pairing, RequirementGroup pairedGroup, RequirementGroup sourceGroup,
            RequirementGroup targetGroup, Weight sourceWeight, Weight targetWeight) {
        if (Stream.of(architecture, pairing, pairedGroup, sourceGroup, targetGroup, sourceWeight, targetWeight)
                .anyMatch(Objects::isNull)) {
            // Returning here leaves the compound empty, and an empty EMF CompoundCommand cannot
            // execute.
            return;
        }
        append(new SetCommand(domain, pairing, SCDLPackage.Literals.REQUIREMENT_GROUP_PAIRING__REQUIREMENT_GROUP,
                pairedGroup));
        append(new SetCommand(domain, pairing, SCDLPackage.Literals.REQUIREMENT_GROUP_PAIRING__REQUIREMENT_GROUPS,
                List.of(sourceGroup, targetGroup)));
        // Both assignments are new objects built now, so the requirements come from the diagram as
        // it is when the command is constructed, not when it executes.
        append(new SetCommand(domain, pairing, SCDLPackage.Literals.REQUIREMENT_GROUP_PAIRING__WEIGHT_ASSIGNMENTS,
                List.of(assign(sourceGroup, sourceWeight), assign(targetGroup, targetWeight))));
        // Re-recording a pairing that is already in the architecture only resets its three
        // features, so it is not added a second time.
        if (!architecture.getPairings().contains(pairing)) {
            append(new AddCommand(domain, architecture, SCDLPackage.Literals.SAFETY_ARCHITECTURE__PAIRINGS, pairing));
        }
    }

    private static WeightAssignment assign(RequirementGroup group, Weight weight) {
        WeightAssignment assignment = SCDLFactory.eINSTANCE.createWeightAssignment();
        assignment.setAssignedWeight(weight);
        // All requirements found for the group share this one weight.
        assignment.getRequirements().addAll(requirementsOf(group));
        return assignment;
    }

    /** The requirements at the other end of the group's membership edges, the edges that show the group. */
    private static List<Requirement> requirementsOf(RequirementGroup group) {
        // Only edges among the group's presentations count, and shapes are skipped. Each end that
        // shows a Requirement contributes it, and distinct drops repeats. For example, edges R1 to
        // R2 and R2 to R3 give [R1, R2, R3].
        return ModelElementUtil.getDiagramElements(group).stream().filter(Edge.class::isInstance)
                .map(Edge.class::cast)
                .flatMap(edge -> Stream.<DiagramElement>of(edge.getSource(), edge.getTarget()))
                .map(end -> ModelElementUtil.getModelElementOfType(end, Requirement.class))
                .filter(Objects::nonNull).distinct().collect(Collectors.toList());
    }
}
