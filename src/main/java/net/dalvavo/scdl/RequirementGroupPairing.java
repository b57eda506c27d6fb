/*
 * Gives typed access to a decomposition pairing through eGet and eSet: the single group it refers
 * to, the list of paired groups, and the weight assignments it holds.
 */
package net.dalvavo.scdl;

import org.eclipse.emf.common.util.EList;

/**
 * Pairs two requirement groups by an ASIL decomposition of the group it refers to.
 */
public interface RequirementGroupPairing extends SCDLModelElement {

    default RequirementGroup getRequirementGroup() {
        return (RequirementGroup) eGet(SCDLPackage.Literals.REQUIREMENT_GROUP_PAIRING__REQUIREMENT_GROUP);
    }

    default void setRequirementGroup(RequirementGroup group) {
        eSet(SCDLPackage.Literals.REQUIREMENT_GROUP_PAIRING__REQUIREMENT_GROUP, group);
    }

    @SuppressWarnings("unchecked")
    default EList<RequirementGroup> getRequirementGroups() {
        return (EList<RequirementGroup>) eGet(SCDLPackage.Literals.REQUIREMENT_GROUP_PAIRING__REQUIREMENT_GROUPS);
    }

    /**
     * Requirement.getWeight scans these assignments for each pairing of an architecture, in list
     * order. It takes the first assignment whose requirements contain the requirement, before it
     * looks at the architecture's own assignments.
     */
    @SuppressWarnings("unchecked")
    default EList<WeightAssignment> getWeightAssignments() {
        return (EList<WeightAssignment>) eGet(SCDLPackage.Literals.REQUIREMENT_GROUP_PAIRING__WEIGHT_ASSIGNMENTS);
    }
}
