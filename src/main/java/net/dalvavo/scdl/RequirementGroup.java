package net.dalvavo.scdl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A group of requirements that can be paired with another group by an ASIL decomposition.
 */
public interface RequirementGroup extends SCDLModelElement {

    @SuppressWarnings("unchecked")
    default EList<EObject> getStereotypes() {
        return (EList<EObject>) eGet(SCDLPackage.Literals.REQUIREMENT_GROUP__STEREOTYPES);
    }

    /**
     * The weight a decomposition of the architecture gave this group (the assignment at the group's
     * place in the pairing), else the architecture's safety-goal weight.
     */
    default Weight getWeight(SafetyArchitecture architecture) {
        if (architecture == null) {
            return null;
        }
        Weight result = architecture.getWeight();
        for (RequirementGroupPairing pairing : architecture.getPairings()) {
            int index = pairing.getRequirementGroups().indexOf(this);
            if (index >= 0 && index < pairing.getWeightAssignments().size()) {
                result = pairing.getWeightAssignments().get(index).getAssignedWeight();
            }
        }
        return result;
    }
}
