package net.dalvavo.scdl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dalvavo.dd.EModels;
import net.dalvavo.dd.di.DIPackage;
import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.notation.Edge;
import net.dalvavo.notation.NotationFactory;

import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature.Setting;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Queries on the SCDL model: weights, stereotypes, and the references the model is read through.
 */
public final class SCDLUtil {

    /** The ASILs in ascending order, the decomposed ones "X(Y)" after the plain ones. */
    private static final String[] ASILS = {"QM", "A", "B", "C", "D", "A(B)", "A(C)", "B(C)", "A(D)", "B(D)", "C(D)"};

    /** The stereotypes, as EClasses whose instances a model element holds. */
    private static final EPackage STEREOTYPES = EModels.pkg("stereotypes", "http://www.dalvavo.net/scdl/stereotypes",
            new EModels.Factory());
    private static final EClass SAFETY_GOAL = stereotype("SafetyGoal");
    private static final List<EClass> REQUIREMENT_STEREOTYPES = List.of(SAFETY_GOAL,
            stereotype("FunctionalSafetyRequirement"), stereotype("TechnicalSafetyRequirement"));
    private static final List<EClass> ELEMENT_STEREOTYPES = List.of(stereotype("Hardware"), stereotype("Software"));
    /** A requirement group gathers requirements of one kind: the requirements' kinds but the safety goal. */
    private static final List<EClass> REQUIREMENT_GROUP_STEREOTYPES = REQUIREMENT_STEREOTYPES.subList(1, 3);

    private SCDLUtil() {
    }

    private static EClass stereotype(String name) {
        return EModels.cls(STEREOTYPES, name, null, EModels.Obj::new);
    }

    /** True when the requirement has its own weight, which overrides every other source. */
    public static boolean isOverridden(Requirement requirement) {
        return requirement.eIsSet(SCDLPackage.Literals.REQUIREMENT__WEIGHT);
    }

    /** The holder of the requirement's own weight: the requirement itself. */
    public static Requirement getOwnWeightHolder(Requirement requirement) {
        return requirement;
    }

    /** Sets the own weight of the holder. */
    public static void setOwnWeight(Requirement holder, Weight weight) {
        holder.eSet(SCDLPackage.Literals.REQUIREMENT__WEIGHT, weight);
    }

    /** The stereotype the element may have that is named so, or null. */
    public static EClass findStereotypeClass(SCDLElement element, String name, EObject container) {
        return getStereotypeChoices(element).stream().filter(c -> c.getName().equals(name)).findFirst().orElse(null);
    }

    /** The element's default stereotype: its first choice, or null. */
    public static EClass getDefaultStereotypeClass(SCDLElement element, EObject container) {
        EList<EClass> choices = getStereotypeChoices(element);
        return choices.isEmpty() ? null : choices.get(0);
    }

    /** True when the requirement is a safety goal of an architecture or has the safety-goal stereotype. */
    public static boolean isSafetyGoal(Requirement requirement) {
        return !referrers(requirement, SCDLPackage.Literals.SAFETY_ARCHITECTURE__SAFETY_GOALS).isEmpty()
                || requirement.getStereotypes().stream().anyMatch(s -> s.eClass() == SAFETY_GOAL);
    }

    /** True when an interaction from another requirement leads to this requirement. */
    public static boolean isDerived(Requirement requirement) {
        for (EObject shown : referrers(requirement, DIPackage.Literals.DIAGRAM_ELEMENT__MODEL_ELEMENTS)) {
            for (EObject edge : referrers(shown, NotationFactory.EDGE__TARGET)) {
                boolean interaction = ((Edge) edge).getModelElements().stream().anyMatch(m -> m instanceof Interaction);
                DiagramElement source = ((Edge) edge).getSource();
                if (interaction && source != null
                        && source.getModelElements().stream().anyMatch(m -> m instanceof Requirement)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The class of the element's first stereotype, or null. */
    public static EClass getStereotypeClass(SCDLElement element) {
        EList<EObject> stereotypes = stereotypesOf(element);
        return stereotypes == null || stereotypes.isEmpty() ? null : stereotypes.get(0).eClass();
    }

    /** The stereotypes the element may have. */
    public static EList<EClass> getStereotypeChoices(SCDLElement element) {
        return new BasicEList<>(element instanceof Requirement ? REQUIREMENT_STEREOTYPES
                : element instanceof RequirementGroup ? REQUIREMENT_GROUP_STEREOTYPES
                : element instanceof Element ? ELEMENT_STEREOTYPES : List.of());
    }

    public static String getStereotypeLabel(EClass stereotype, Object target) {
        return stereotype.getName();
    }

    static EList<EObject> stereotypesOf(SCDLElement element) {
        return element instanceof Requirement ? ((Requirement) element).getStereotypes()
                : element instanceof RequirementGroup ? ((RequirementGroup) element).getStereotypes()
                : element instanceof Element ? ((Element) element).getStereotypes() : null;
    }

    /** A new group of the ASIL weights. */
    static WeightGroup createAsilGroup() {
        WeightGroup group = SCDLFactory.eINSTANCE.make(SCDLPackage.Literals.WEIGHT_GROUP);
        group.setName("ASIL");
        for (String name : ASILS) {
            ASIL asil = SCDLFactory.eINSTANCE.make(SCDLPackage.Literals.ASIL);
            asil.setName(name);
            group.getWeights().add(asil);
        }
        return group;
    }

    /** The place of the weight in its group: higher is stronger. */
    static int rank(Weight weight) {
        return weight.eContainer() instanceof WeightGroup ? ((WeightGroup) weight.eContainer()).getWeights().indexOf(weight)
                : -1;
    }

    /** The model element shown at the source or target end of the diagram edge that shows the model. */
    static SCDLModelElement edgeEnd(SCDLModelElement model, boolean source) {
        for (EObject shown : referrers(model, DIPackage.Literals.DIAGRAM_ELEMENT__MODEL_ELEMENTS)) {
            if (shown instanceof Edge) {
                DiagramElement end = source ? ((Edge) shown).getSource() : ((Edge) shown).getTarget();
                for (EObject m : end == null ? List.<EObject>of() : end.getModelElements()) {
                    if (m instanceof SCDLModelElement) {
                        return (SCDLModelElement) m;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The objects whose given reference (any reference when null) holds the target, searched in the
     * target's resource set.
     */
    public static List<EObject> referrers(EObject target, EReference reference) {
        Resource resource = target.eResource();
        Notifier scope = resource == null ? EcoreUtil.getRootContainer(target)
                : resource.getResourceSet() != null ? resource.getResourceSet() : resource;
        List<EObject> result = new ArrayList<>();
        for (Setting setting : EcoreUtil.UsageCrossReferencer.find(target, Collections.singleton(scope))) {
            if (reference == null || setting.getEStructuralFeature() == reference) {
                result.add(setting.getEObject());
            }
        }
        return result;
    }
}
