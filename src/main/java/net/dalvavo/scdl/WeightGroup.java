package net.dalvavo.scdl;

import org.eclipse.emf.common.util.EList;

/**
 * The weights a safety architecture offers, in ascending order.
 */
public interface WeightGroup extends SCDLModelElement {

    @SuppressWarnings("unchecked")
    default EList<Weight> getWeights() {
        return (EList<Weight>) eGet(SCDLPackage.Literals.WEIGHT_GROUP__WEIGHTS);
    }
}
