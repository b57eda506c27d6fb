/*
 * Reads and writes a weight assignment's two features reflectively through eGet and eSet on the
 * SCDLPackage literals: one assigned weight and the requirements it applies to.
 */
package net.dalvavo.scdl;

import org.eclipse.emf.common.util.EList;

/**
 * Assigns a weight to requirements.
 */
public interface WeightAssignment extends SCDLModelElement {

    default Weight getAssignedWeight() {
        return (Weight) eGet(SCDLPackage.Literals.WEIGHT_ASSIGNMENT__ASSIGNED_WEIGHT);
    }

    default void setAssignedWeight(Weight weight) {
        eSet(SCDLPackage.Literals.WEIGHT_ASSIGNMENT__ASSIGNED_WEIGHT, weight);
    }

    /**
     * The unchecked cast relies on REQUIREMENTS being a many-valued feature of Requirement; EMF's
     * eGet returns the feature's own list, so edits to it change the model.
     */
    @SuppressWarnings("unchecked")
    default EList<Requirement> getRequirements() {
        return (EList<Requirement>) eGet(SCDLPackage.Literals.WEIGHT_ASSIGNMENT__REQUIREMENTS);
    }
}
