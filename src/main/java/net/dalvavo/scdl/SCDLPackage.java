/*
 * Builds the SCDL metamodel in code when Literals initialises. It first creates the EPackage with
 * SCDLFactory.eINSTANCE as its factory, then each EClass with its supertype and Impl constructor,
 * then the class's attributes and references. The model interfaces read and write their state by
 * passing these constants to eGet and eSet.
 */
package net.dalvavo.scdl;

import static net.dalvavo.dd.EModels.attr;
import static net.dalvavo.dd.EModels.cls;
import static net.dalvavo.dd.EModels.container;
import static net.dalvavo.dd.EModels.ref;

import net.dalvavo.dd.EModels;
import net.dalvavo.scdl.notation.SCDLNotationPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * The SCDL metamodel, built in code.
 */
public final class SCDLPackage {

    /**
     * Reading eINSTANCE initialises Literals, which builds every class and feature before the
     * package is returned.
     */
    public static final EPackage eINSTANCE = Literals.EPACKAGE;

    private SCDLPackage() {
    }

    public static final class Literals {
        /**
         * Static finals initialise in textual order, so each constant below can name only
         * constants declared above it; this package comes first because every cls call adds a
         * class to it.
         */
        static final EPackage EPACKAGE = EModels.pkg("scdl", "http://www.dalvavo.net/scdl", SCDLFactory.eINSTANCE);

        /**
         * The abstract bases get null where concrete classes pass an Impl constructor. Extending
         * EMODEL_ELEMENT gives SCDL objects the Ecore annotations feature that SCDLElement reads
         * through eGet.
         */
        public static final EClass SCDL_ELEMENT = cls(EPACKAGE, "SCDLElement", SCDLElement.class, null,
                EcorePackage.Literals.EMODEL_ELEMENT);
        public static final EClass SCDL_MODEL_ELEMENT = cls(EPACKAGE, "SCDLModelElement", SCDLModelElement.class, null,
                SCDL_ELEMENT);
        /**
         * The string helper at the end builds each of these features. Every class whose ancestors
         * include SCDL_MODEL_ELEMENT inherits them.
         */
        public static final EAttribute SCDL_MODEL_ELEMENT__ID = string(SCDL_MODEL_ELEMENT, "id");
        public static final EAttribute SCDL_MODEL_ELEMENT__NAME = string(SCDL_MODEL_ELEMENT, "name");
        public static final EAttribute SCDL_MODEL_ELEMENT__DESCRIPTION = string(SCDL_MODEL_ELEMENT, "description");
        public static final EAttribute SCDL_MODEL_ELEMENT__DEFINITION = string(SCDL_MODEL_ELEMENT, "definition");

        public static final EClass WEIGHT = cls(EPACKAGE, "Weight", Weight.class, null, SCDL_MODEL_ELEMENT);
        public static final EClass ASIL = cls(EPACKAGE, "ASIL", ASIL.class, SCDLFactory.ASILImpl::new, WEIGHT);
        public static final EClass WEIGHT_GROUP = cls(EPACKAGE, "WeightGroup", WeightGroup.class,
                SCDLFactory.WeightGroupImpl::new, SCDL_MODEL_ELEMENT);
        /**
         * SCDLUtil.rank uses a weight's index in this list as its strength. ASIL.getWeightGroup
         * casts eContainer to the group, so a weight must sit in this list for either to work.
         */
        public static final EReference WEIGHT_GROUP__WEIGHTS = ref(WEIGHT_GROUP, "weights", WEIGHT, true, true);

        public static final EClass ELEMENT = cls(EPACKAGE, "Element", Element.class, SCDLFactory.ElementImpl::new,
                SCDL_MODEL_ELEMENT);
        /**
         * Going by use, the last two flags of ref mark containment and many values: the getters
         * read the many-valued features as ELists, and parentElement is declared as the container
         * end of this list.
         */
        public static final EReference ELEMENT__ELEMENTS = ref(ELEMENT, "elements", ELEMENT, true, true);
        public static final EReference ELEMENT__PARENT_ELEMENT = container(ELEMENT, "parentElement", ELEMENT__ELEMENTS);
        /**
         * Stereotypes are instances of the EClasses in SCDLUtil's stereotype package, so this list
         * is typed EObject.
         */
        public static final EReference ELEMENT__STEREOTYPES = ref(ELEMENT, "stereotypes",
                EcorePackage.Literals.EOBJECT, true, true);

        public static final EClass ABSTRACT_REQUIREMENT = cls(EPACKAGE, "AbstractRequirement",
                AbstractRequirement.class, null, SCDL_MODEL_ELEMENT);
        /** The element the requirement is allocated to. */
        public static final EReference REQUIREMENT_ELEMENT = ref(ABSTRACT_REQUIREMENT, "element", ELEMENT, false,
                false);
        /**
         * Requirement inherits REQUIREMENT_ELEMENT from ABSTRACT_REQUIREMENT. Element.getWeight
         * finds an element's requirements by searching that reference backwards with
         * SCDLUtil.referrers.
         */
        public static final EClass REQUIREMENT = cls(EPACKAGE, "Requirement", Requirement.class,
                SCDLFactory.RequirementImpl::new, ABSTRACT_REQUIREMENT);
        public static final EAttribute REQUIREMENT__ALLOCATED = attr(REQUIREMENT, "allocated",
                EcorePackage.Literals.EBOOLEAN, null);
        public static final EAttribute REQUIREMENT__CREATABLE = attr(REQUIREMENT, "creatable",
                EcorePackage.Literals.EBOOLEAN, true);
        public static final EReference REQUIREMENT__STEREOTYPES = ref(REQUIREMENT, "stereotypes",
                EcorePackage.Literals.EOBJECT, true, true);
        /** The requirement's own weight, which overrides every other source. */
        public static final EReference REQUIREMENT__WEIGHT = ref(REQUIREMENT, "weight", WEIGHT, false, false);

        public static final EClass REQUIREMENT_GROUP = cls(EPACKAGE, "RequirementGroup", RequirementGroup.class,
                SCDLFactory.RequirementGroupImpl::new, SCDL_MODEL_ELEMENT);
        public static final EReference REQUIREMENT_GROUP__STEREOTYPES = ref(REQUIREMENT_GROUP, "stereotypes",
                EcorePackage.Literals.EOBJECT, true, true);

        public static final EClass COMMENT = cls(EPACKAGE, "Comment", Comment.class, SCDLFactory.CommentImpl::new,
                SCDL_MODEL_ELEMENT);
        /**
         * Interaction and ConstraintPairing declare no end features of their own. SCDLUtil.edgeEnd
         * finds their ends through the diagram edge that shows them.
         */
        public static final EClass INTERACTION = cls(EPACKAGE, "Interaction", Interaction.class,
                SCDLFactory.InteractionImpl::new, SCDL_MODEL_ELEMENT);
        /**
         * Its EClass has INTERACTION as supertype, so EClass.isSuperTypeOf, which ElementTypeUtil
         * uses, counts it among Interaction's subtypes.
         */
        public static final EClass SYSTEM_BOUNDARY_INTERACTION = cls(EPACKAGE, "SystemBoundaryInteraction",
                SystemBoundaryInteraction.class, SCDLFactory.SystemBoundaryInteractionImpl::new, INTERACTION);
        public static final EClass REQUIREMENT_PAIRING = cls(EPACKAGE, "RequirementPairing", RequirementPairing.class,
                SCDLFactory.RequirementPairingImpl::new, SCDL_MODEL_ELEMENT);
        public static final EClass CONSTRAINT_PAIRING = cls(EPACKAGE, "ConstraintPairing", ConstraintPairing.class,
                SCDLFactory.ConstraintPairingImpl::new, SCDL_MODEL_ELEMENT);

        public static final EClass WEIGHT_ASSIGNMENT = cls(EPACKAGE, "WeightAssignment", WeightAssignment.class,
                SCDLFactory.WeightAssignmentImpl::new, SCDL_MODEL_ELEMENT);
        public static final EReference WEIGHT_ASSIGNMENT__ASSIGNED_WEIGHT = ref(WEIGHT_ASSIGNMENT, "assignedWeight",
                WEIGHT, false, false);
        /**
         * Requirement.getWeight tests this many-valued list with contains to decide whether an
         * assignment applies to a requirement.
         */
        public static final EReference WEIGHT_ASSIGNMENT__REQUIREMENTS = ref(WEIGHT_ASSIGNMENT, "requirements",
                REQUIREMENT, false, true);

        public static final EClass REQUIREMENT_GROUP_PAIRING = cls(EPACKAGE, "RequirementGroupPairing",
                RequirementGroupPairing.class, SCDLFactory.RequirementGroupPairingImpl::new, SCDL_MODEL_ELEMENT);
        /** The group the decomposition refers to. */
        public static final EReference REQUIREMENT_GROUP_PAIRING__REQUIREMENT_GROUP = ref(REQUIREMENT_GROUP_PAIRING,
                "requirementGroup", REQUIREMENT_GROUP, false, false);
        /** The two paired groups, source first. */
        public static final EReference REQUIREMENT_GROUP_PAIRING__REQUIREMENT_GROUPS = ref(REQUIREMENT_GROUP_PAIRING,
                "requirementGroups", REQUIREMENT_GROUP, false, true);
        public static final EReference REQUIREMENT_GROUP_PAIRING__WEIGHT_ASSIGNMENTS = ref(REQUIREMENT_GROUP_PAIRING,
                "weightAssignments", WEIGHT_ASSIGNMENT, true, true);

        /**
         * The weight of the architecture is the fallback that Requirement.getWeight and
         * RequirementGroup.getWeight return.
         */
        public static final EClass SAFETY_ARCHITECTURE = cls(EPACKAGE, "SafetyArchitecture", SafetyArchitecture.class,
                SCDLFactory.SafetyArchitectureImpl::new, SCDL_MODEL_ELEMENT);
        /** The ASIL of the architecture's safety goals. */
        public static final EReference SAFETY_ARCHITECTURE__WEIGHT = ref(SAFETY_ARCHITECTURE, "weight", WEIGHT, false,
                false);
        /**
         * SafetyArchitecture.getWeightGroup reads this single-valued feature and, on first read
         * while it is unset, fills it with a new ASIL group.
         */
        public static final EReference SAFETY_ARCHITECTURE__WEIGHT_GROUP = ref(SAFETY_ARCHITECTURE, "weightGroup",
                WEIGHT_GROUP, true, false);
        /**
         * SCDLUtil.isSafetyGoal treats any requirement referred to through this list as a safety
         * goal.
         */
        public static final EReference SAFETY_ARCHITECTURE__SAFETY_GOALS = ref(SAFETY_ARCHITECTURE, "safetyGoals",
                REQUIREMENT, false, true);
        public static final EReference SAFETY_ARCHITECTURE__PAIRINGS = ref(SAFETY_ARCHITECTURE, "pairings",
                REQUIREMENT_GROUP_PAIRING, true, true);
        /**
         * Requirement.getWeight reads the pairings first and these assignments afterwards, so a
         * match here overrides one from a pairing.
         */
        public static final EReference SAFETY_ARCHITECTURE__WEIGHT_ASSIGNMENTS = ref(SAFETY_ARCHITECTURE,
                "weightAssignments", WEIGHT_ASSIGNMENT, true, true);
        public static final EReference SAFETY_ARCHITECTURE__INTERACTIONS = ref(SAFETY_ARCHITECTURE, "interactions",
                INTERACTION, true, true);

        public static final EClass PACKAGE = cls(EPACKAGE, "Package", Package.class, SCDLFactory.PackageImpl::new,
                SCDL_MODEL_ELEMENT);
        public static final EReference PACKAGE__CHILDREN = ref(PACKAGE, "children", PACKAGE, true, true);
        /**
         * This is the container end of children, and Package.getParentPackage reads it.
         */
        public static final EReference PACKAGE__PARENT_PACKAGE = container(PACKAGE, "parentPackage",
                PACKAGE__CHILDREN);
        public static final EReference PACKAGE__ELEMENTS = ref(PACKAGE, "elements", ELEMENT, true, true);
        public static final EReference PACKAGE__REQUIREMENTS = ref(PACKAGE, "requirements", REQUIREMENT, true, true);
        public static final EReference PACKAGE__REQUIREMENT_GROUPS = ref(PACKAGE, "requirementGroups",
                REQUIREMENT_GROUP, true, true);
        /**
         * Naming SCDLNotationPackage.Literals here initialises the notation metamodel while this
         * class initialises.
         */
        public static final EReference PACKAGE__DIAGRAMS = ref(PACKAGE, "diagrams",
                SCDLNotationPackage.Literals.SCDL_DIAGRAM, true, true);
        public static final EReference PACKAGE__ARCHITECTURES = ref(PACKAGE, "architectures", SAFETY_ARCHITECTURE,
                true, true);
        /**
         * It is declared after PACKAGE__ARCHITECTURES because it names that list;
         * SafetyArchitecture.getPackage reads it to return the package holding the architecture.
         */
        public static final EReference SAFETY_ARCHITECTURE__PACKAGE = container(SAFETY_ARCHITECTURE, "package",
                PACKAGE__ARCHITECTURES);
        /** Comments, constraint pairings and any other model element of the package. */
        public static final EReference PACKAGE__OWNED_ELEMENTS = ref(PACKAGE, "ownedElements", SCDL_MODEL_ELEMENT,
                true, true);
        /**
         * With PACKAGE as supertype, a safety concept inherits every package feature declared
         * above.
         */
        public static final EClass SAFETY_CONCEPT = cls(EPACKAGE, "SafetyConcept", SafetyConcept.class,
                SCDLFactory.SafetyConceptImpl::new, PACKAGE);

        private Literals() {
        }

        /**
         * Builds an EString attribute, passing null as attr's last argument; the id, name,
         * description and definition features use it.
         */
        private static EAttribute string(EClass c, String name) {
            return attr(c, name, EcorePackage.Literals.ESTRING, null);
        }
    }
}
