/*
 * Gives typed access to a requirement's flags, stereotypes and owner through eGet, and resolves
 * the requirement's weight within an architecture; Element.getWeight calls that resolution for
 * each requirement allocated to it.
 */
package net.dalvavo.scdl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A safety requirement.
 */
public interface Requirement extends AbstractRequirement {

    default boolean isAllocated() {
        return (Boolean) eGet(SCDLPackage.Literals.REQUIREMENT__ALLOCATED);
    }

    default void setIsAllocated(boolean allocated) {
        eSet(SCDLPackage.Literals.REQUIREMENT__ALLOCATED, allocated);
    }

    default boolean isCreatable() {
        return (Boolean) eGet(SCDLPackage.Literals.REQUIREMENT__CREATABLE);
    }

    @SuppressWarnings("unchecked")
    default EList<EObject> getStereotypes() {
        return (EList<EObject>) eGet(SCDLPackage.Literals.REQUIREMENT__STEREOTYPES);
    }

    default EObject getOwner() {
        return eContainer();
    }

    /**
     * The weight in effect in the architecture: the requirement's own weight; else the last
     * assignment of the architecture naming it; else the last decomposition naming it; else the
     * architecture's safety-goal weight.
     */
    default Weight getWeight(SafetyArchitecture architecture) {
        Weight own = (Weight) eGet(SCDLPackage.Literals.REQUIREMENT__WEIGHT);
        // An own weight ends the search, and without an architecture there is nowhere else to
        // look, so the own weight comes back even when it is null.
        if (own != null || architecture == null) {
            return own;
        }
        Weight result = architecture.getWeight();
        // The break leaves only the inner loop. Within one pairing the first assignment naming
        // this requirement counts, and a later pairing that also names it overwrites the result.
        for (RequirementGroupPairing pairing : architecture.getPairings()) {
            for (WeightAssignment assignment : pairing.getWeightAssignments()) {
                if (assignment.getRequirements().contains(this)) {
                    result = assignment.getAssignedWeight();
                    break;
                }
            }
        }
        // This loop has no break and runs after the pairings, so the last matching architecture
        // assignment wins over them. For example, a pairing giving B and an architecture
        // assignment giving A(D) yield A(D).
        for (WeightAssignment assignment : architecture.getWeightAssignments()) {
            if (assignment.getRequirements().contains(this)) {
                result = assignment.getAssignedWeight();
            }
        }
        return result;
    }
}
