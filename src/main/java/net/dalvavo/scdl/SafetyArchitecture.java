package net.dalvavo.scdl;

import org.eclipse.emf.common.util.EList;

/**
 * The safety architecture of a diagram: its safety goals and their weight, the decompositions and
 * the weight assignments, the interactions.
 */
@SuppressWarnings("unchecked")
public interface SafetyArchitecture extends SCDLModelElement {

    default Package getPackage() {
        return (Package) eGet(SCDLPackage.Literals.SAFETY_ARCHITECTURE__PACKAGE);
    }

    default void setPackage(Package pkg) {
        eSet(SCDLPackage.Literals.SAFETY_ARCHITECTURE__PACKAGE, pkg);
    }

    default Weight getWeight() {
        return (Weight) eGet(SCDLPackage.Literals.SAFETY_ARCHITECTURE__WEIGHT);
    }

    default void setWeight(Weight weight) {
        eSet(SCDLPackage.Literals.SAFETY_ARCHITECTURE__WEIGHT, weight);
    }

    /** The weights this architecture offers; made on first use. */
    default WeightGroup getWeightGroup() {
        WeightGroup group = (WeightGroup) eGet(SCDLPackage.Literals.SAFETY_ARCHITECTURE__WEIGHT_GROUP);
        if (group == null) {
            group = SCDLUtil.createAsilGroup();
            eSet(SCDLPackage.Literals.SAFETY_ARCHITECTURE__WEIGHT_GROUP, group);
        }
        return group;
    }

    default EList<Requirement> getSafetyGoals() {
        return (EList<Requirement>) eGet(SCDLPackage.Literals.SAFETY_ARCHITECTURE__SAFETY_GOALS);
    }

    default EList<RequirementGroupPairing> getPairings() {
        return (EList<RequirementGroupPairing>) eGet(SCDLPackage.Literals.SAFETY_ARCHITECTURE__PAIRINGS);
    }

    default EList<WeightAssignment> getWeightAssignments() {
        return (EList<WeightAssignment>) eGet(SCDLPackage.Literals.SAFETY_ARCHITECTURE__WEIGHT_ASSIGNMENTS);
    }

    /** Creates a weight assignment, adds it to the weight assignments and returns it. */
    default WeightAssignment createWeightAssignment() {
        WeightAssignment assignment = SCDLFactory.eINSTANCE.createWeightAssignment();
        getWeightAssignments().add(assignment);
        return assignment;
    }

    default EList<Interaction> getInteractions() {
        return (EList<Interaction>) eGet(SCDLPackage.Literals.SAFETY_ARCHITECTURE__INTERACTIONS);
    }
}
