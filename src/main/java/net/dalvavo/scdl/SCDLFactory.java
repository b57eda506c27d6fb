/*
 * Creates SCDL model objects. Each typed create method hands the matching EClass from
 * SCDLPackage.Literals to the inherited make. The nested Impl classes are the concrete objects
 * behind those EClasses, and SCDLPackage passes each Impl constructor to cls beside its class.
 * Behaviour comes from each interface's default methods.
 */
package net.dalvavo.scdl;

import net.dalvavo.dd.EModels;

/**
 * Creates the objects of the SCDL model.
 */
public class SCDLFactory extends EModels.Factory {

    /**
     * SCDLPackage.Literals passes this shared instance to EModels.pkg as the factory of the SCDL
     * package, and ElementTypeUtil and SCDLUtil create objects through it.
     */
    public static final SCDLFactory eINSTANCE = new SCDLFactory();

    /**
     * Each literal must name the EClass whose Impl implements the interface this method returns,
     * because make's result is handed back as that interface.
     */
    public Package createPackage() {
        return make(SCDLPackage.Literals.PACKAGE);
    }

    public SafetyConcept createSafetyConcept() {
        return make(SCDLPackage.Literals.SAFETY_CONCEPT);
    }

    public Element createElement() {
        return make(SCDLPackage.Literals.ELEMENT);
    }

    public Requirement createRequirement() {
        return make(SCDLPackage.Literals.REQUIREMENT);
    }

    public RequirementGroup createRequirementGroup() {
        return make(SCDLPackage.Literals.REQUIREMENT_GROUP);
    }

    public Comment createComment() {
        return make(SCDLPackage.Literals.COMMENT);
    }

    public Interaction createInteraction() {
        return make(SCDLPackage.Literals.INTERACTION);
    }

    public SystemBoundaryInteraction createSystemBoundaryInteraction() {
        return make(SCDLPackage.Literals.SYSTEM_BOUNDARY_INTERACTION);
    }

    public ConstraintPairing createConstraintPairing() {
        return make(SCDLPackage.Literals.CONSTRAINT_PAIRING);
    }

    public RequirementGroupPairing createRequirementGroupPairing() {
        return make(SCDLPackage.Literals.REQUIREMENT_GROUP_PAIRING);
    }

    public SafetyArchitecture createSafetyArchitecture() {
        return make(SCDLPackage.Literals.SAFETY_ARCHITECTURE);
    }

    public WeightAssignment createWeightAssignment() {
        return make(SCDLPackage.Literals.WEIGHT_ASSIGNMENT);
    }

    /**
     * Every Impl is empty and package-private. State sits in the EModels.Obj base, and the
     * interface default methods read and write it through eGet and eSet with SCDLPackage features.
     */
    static class PackageImpl extends EModels.Obj implements Package {
    }

    static class SafetyConceptImpl extends EModels.Obj implements SafetyConcept {
    }

    static class ElementImpl extends EModels.Obj implements Element {
    }

    static class RequirementImpl extends EModels.Obj implements Requirement {
    }

    static class RequirementGroupImpl extends EModels.Obj implements RequirementGroup {
    }

    static class CommentImpl extends EModels.Obj implements Comment {
    }

    static class InteractionImpl extends EModels.Obj implements Interaction {
    }

    static class SystemBoundaryInteractionImpl extends EModels.Obj implements SystemBoundaryInteraction {
    }

    static class RequirementPairingImpl extends EModels.Obj implements RequirementPairing {
    }

    static class ConstraintPairingImpl extends EModels.Obj implements ConstraintPairing {
    }

    static class RequirementGroupPairingImpl extends EModels.Obj implements RequirementGroupPairing {
    }

    static class SafetyArchitectureImpl extends EModels.Obj implements SafetyArchitecture {
    }

    static class WeightAssignmentImpl extends EModels.Obj implements WeightAssignment {
    }

    /**
     * No typed create method exists for weight groups or ASILs; SCDLUtil.createAsilGroup makes
     * both with make and the WEIGHT_GROUP and ASIL literals.
     */
    static class WeightGroupImpl extends EModels.Obj implements WeightGroup {
    }

    static class ASILImpl extends EModels.Obj implements ASIL {
    }
}
