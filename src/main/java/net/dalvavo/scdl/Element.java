/*
 * Reads and writes an element's parent and stereotypes through eGet and eSet on SCDLPackage
 * features. It also derives the element's weight from the requirements whose element reference
 * points at it.
 */
package net.dalvavo.scdl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A system element that requirements are allocated to.
 */
public interface Element extends SCDLModelElement {

    default Element getParentElement() {
        return (Element) eGet(SCDLPackage.Literals.ELEMENT__PARENT_ELEMENT);
    }

    default void setParentElement(Element parent) {
        eSet(SCDLPackage.Literals.ELEMENT__PARENT_ELEMENT, parent);
    }

    @SuppressWarnings("unchecked")
    default EList<EObject> getStereotypes() {
        return (EList<EObject>) eGet(SCDLPackage.Literals.ELEMENT__STEREOTYPES);
    }

    /** The highest weight, in the architecture, of the requirements allocated to this element. */
    default Weight getWeight(SafetyArchitecture architecture) {
        Weight result = null;
        for (Object r : SCDLUtil.referrers(this, SCDLPackage.Literals.REQUIREMENT_ELEMENT)) {
            Weight w = ((Requirement) r).getWeight(architecture);
            // Only a strictly higher rank replaces the result, so on a tie the first requirement
            // found keeps it. In a group from createAsilGroup, B at index 2 beats A at index 1.
            if (w != null && (result == null || SCDLUtil.rank(w) > SCDLUtil.rank(result))) {
                result = w;
            }
        }
        return result;
    }
}
