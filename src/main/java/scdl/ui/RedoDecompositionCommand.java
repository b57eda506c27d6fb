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
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * Decomposes a pairing anew: it refers to the chosen group, and its two weight assignments give
 * the first group's requirements the first weight and the second group's the second. It cannot
 * execute while any argument is missing.
 */
public class RedoDecompositionCommand extends CompoundCommand {

    public RedoDecompositionCommand(TransactionalEditingDomain domain, SafetyArchitecture architecture,
            RequirementGroupPairing pairing, RequirementGroup referred, RequirementGroup first,
            RequirementGroup second, Weight firstWeight, Weight secondWeight) {
        if (Stream.of(architecture, pairing, referred, first, second, firstWeight, secondWeight)
                .allMatch(Objects::nonNull)) {
            append(new SetCommand(domain, pairing, SCDLPackage.Literals.REQUIREMENT_GROUP_PAIRING__REQUIREMENT_GROUP,
                    referred));
            append(new SetCommand(domain, pairing, SCDLPackage.Literals.REQUIREMENT_GROUP_PAIRING__WEIGHT_ASSIGNMENTS,
                    List.of(assign(first, firstWeight), assign(second, secondWeight))));
        }
    }

    private static WeightAssignment assign(RequirementGroup group, Weight weight) {
        WeightAssignment assignment = SCDLFactory.eINSTANCE.createWeightAssignment();
        assignment.setAssignedWeight(weight);
        // the group's requirements: those at the ends of the edges that show the group
        assignment.getRequirements().addAll(ModelElementUtil.getDiagramElements(group).stream()
                .filter(Edge.class::isInstance).map(Edge.class::cast)
                .flatMap(edge -> Stream.<DiagramElement>of(edge.getSource(), edge.getTarget()))
                .map(end -> ModelElementUtil.getModelElementOfType(end, Requirement.class))
                .filter(Objects::nonNull).distinct().collect(Collectors.toList()));
        return assignment;
    }
}
