package net.dalvavo.scdl;

/**
 * Pairs a requirement, the constraint, with a requirement group or a group pairing.
 */
public interface ConstraintPairing extends SCDLModelElement {

    /** The requirement at either end of the diagram edge that shows this pairing. */
    default Requirement getConstraint() {
        SCDLModelElement source = SCDLUtil.edgeEnd(this, true);
        return source instanceof Requirement ? (Requirement) source
                : SCDLUtil.edgeEnd(this, false) instanceof Requirement ? (Requirement) SCDLUtil.edgeEnd(this, false)
                : null;
    }
}
