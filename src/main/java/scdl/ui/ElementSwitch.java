/*
 * Dispatches an SCDL model object along its class hierarchy, with two kinds of hook per class:
 * typed case methods and untyped visit methods. The public doSwitch takes the class order from
 * DiagramSwitch.typesOf, and the private doSwitch maps each exact EClass to its hooks, combining
 * case and visit with first. When every hook for a class returns null, control passes to the next
 * super class; defaultCase runs only when all classes give null.
 */
package scdl.ui;

import net.dalvavo.scdl.AbstractRequirement;
import net.dalvavo.scdl.Comment;
import net.dalvavo.scdl.ConstraintPairing;
import net.dalvavo.scdl.Element;
import net.dalvavo.scdl.Interaction;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.RequirementGroup;
import net.dalvavo.scdl.RequirementGroupPairing;
import net.dalvavo.scdl.RequirementPairing;
import net.dalvavo.scdl.SCDLModelElement;
import net.dalvavo.scdl.SCDLPackage.Literals;
import net.dalvavo.scdl.SystemBoundaryInteraction;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Switch over the SCDL model. For the object's class, then its super classes (most specific
 * first), the class's case method and then its visit method are asked; the first non-null result
 * wins, else defaultCase. Case methods answer a T, visit methods any object.
 */
public class ElementSwitch<T> {

    @SuppressWarnings("unchecked")
    public T doSwitch(EObject object) {
        // A visitModelElement override thus answers for any object whose classes include
        // SCDL_MODEL_ELEMENT and whose more specific hooks all return null.
        for (EClass type : DiagramSwitch.typesOf(object)) {
            Object result = doSwitch(type, object);
            if (result != null) {
                // The cast is unchecked, so visit results come back as T without a type test;
                // visit overrides must return only values the caller's T accepts.
                return (T) result;
            }
        }
        // defaultCase returns Object, so its result is cast the same way.
        return (T) defaultCase(object);
    }

    /**
     * Comparisons are by identity, so only the exact EClass matches here; super classes are
     * reached by later passes of the outer loop.
     */
    private Object doSwitch(EClass type, EObject o) {
        if (type == Literals.REQUIREMENT) {
            // The case method wins and the visit result is used only if the case gives null; both
            // methods are called either way, since first receives their results as arguments.
            return first(caseRequirement((Requirement) o), visitRequirement((Requirement) o));
        } else if (type == Literals.ABSTRACT_REQUIREMENT) {
            // ABSTRACT_REQUIREMENT, REQUIREMENT_PAIRING and SYSTEM_BOUNDARY_INTERACTION have only
            // a case hook; PACKAGE and SCDL_MODEL_ELEMENT have only a visit hook.
            return caseAbstractRequirement((AbstractRequirement) o);
        } else if (type == Literals.REQUIREMENT_GROUP) {
            return first(caseRequirementGroup((RequirementGroup) o), visitRequirementGroup((RequirementGroup) o));
        } else if (type == Literals.REQUIREMENT_GROUP_PAIRING) {
            return first(caseRequirementGroupPairing((RequirementGroupPairing) o),
                    visitRequirementGroupPairing((RequirementGroupPairing) o));
        } else if (type == Literals.REQUIREMENT_PAIRING) {
            return caseRequirementPairing((RequirementPairing) o);
        } else if (type == Literals.CONSTRAINT_PAIRING) {
            return first(caseConstraintPairing((ConstraintPairing) o), visitConstraintPairing((ConstraintPairing) o));
        } else if (type == Literals.SYSTEM_BOUNDARY_INTERACTION) {
            return caseSystemBoundaryInteraction((SystemBoundaryInteraction) o);
        } else if (type == Literals.INTERACTION) {
            return first(caseInteraction((Interaction) o), visitInteraction((Interaction) o));
        } else if (type == Literals.ELEMENT) {
            return first(caseElement((Element) o), visitElement((Element) o));
        } else if (type == Literals.COMMENT) {
            return first(caseComment((Comment) o), visitComment((Comment) o));
        } else if (type == Literals.PACKAGE) {
            return visitPackage((net.dalvavo.scdl.Package) o);
        } else if (type == Literals.SCDL_MODEL_ELEMENT) {
            return visitModelElement((SCDLModelElement) o);
        }
        // Null for an unlisted class lets the outer loop try the next one.
        return null;
    }

    /**
     * Null counts as no answer: result is returned unless it is null, else otherwise, which may
     * itself be null.
     */
    private static Object first(Object result, Object otherwise) {
        return result != null ? result : otherwise;
    }

    /**
     * Used when no class in the hierarchy answers; null unless overridden.
     */
    public Object defaultCase(EObject object) {
        return null;
    }

    /**
     * Every case and visit hook returns null here, so overriding one changes only the classes it
     * covers.
     */
    public T caseRequirement(Requirement object) {
        return null;
    }

    public T caseAbstractRequirement(AbstractRequirement object) {
        return null;
    }

    public T caseRequirementGroup(RequirementGroup object) {
        return null;
    }

    public T caseRequirementGroupPairing(RequirementGroupPairing object) {
        return null;
    }

    public T caseRequirementPairing(RequirementPairing object) {
        return null;
    }

    public T caseConstraintPairing(ConstraintPairing object) {
        return null;
    }

    public T caseSystemBoundaryInteraction(SystemBoundaryInteraction object) {
        return null;
    }

    public T caseInteraction(Interaction object) {
        return null;
    }

    public T caseElement(Element object) {
        return null;
    }

    public T caseComment(Comment object) {
        return null;
    }

    public Object visitRequirement(Requirement object) {
        return null;
    }

    public Object visitRequirementGroup(RequirementGroup object) {
        return null;
    }

    public Object visitRequirementGroupPairing(RequirementGroupPairing object) {
        return null;
    }

    public Object visitConstraintPairing(ConstraintPairing object) {
        return null;
    }

    public Object visitInteraction(Interaction object) {
        return null;
    }

    public Object visitElement(Element object) {
        return null;
    }

    public Object visitComment(Comment object) {
        return null;
    }

    public Object visitPackage(net.dalvavo.scdl.Package object) {
        return null;
    }

    public Object visitModelElement(SCDLModelElement object) {
        return null;
    }
}
