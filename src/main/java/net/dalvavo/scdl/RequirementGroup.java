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

    /** The weight the group's requirements get decomposed from: the architecture's safety-goal weight. */
    default Weight getWeight(SafetyArchitecture architecture) {
        return architecture == null ? null : architecture.getWeight();
    }
}
