package net.dalvavo.scdl.provider;

import java.util.Collection;
import java.util.List;

import net.dalvavo.scdl.Element;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.SCDLFactory;
import net.dalvavo.scdl.SCDLPackage;
import net.dalvavo.scdl.SCDLUtil;
import net.dalvavo.scdl.SafetyArchitecture;
import net.dalvavo.scdl.Weight;
import net.dalvavo.scdl.WeightAssignment;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;

/**
 * The weight (ASIL) of a requirement in a safety architecture: the weight in effect there. Setting
 * it assigns the weight to the requirement in the architecture, undoably.
 */
public class WeightItemPropertyDescriptor extends ItemPropertyDescriptor {

    /** Built at runtime and in no EPackage; it only names this property. */
    public static final EReference WEIGHT_FEATURE = EcoreFactory.eINSTANCE.createEReference();

    static {
        WEIGHT_FEATURE.setName("weight");
        WEIGHT_FEATURE.setEType(SCDLPackage.Literals.WEIGHT);
    }

    private SafetyArchitecture safetyArchitecture;

    public WeightItemPropertyDescriptor(AdapterFactory adapterFactory, SafetyArchitecture safetyArchitecture) {
        super(adapterFactory, WEIGHT_FEATURE.getName(), WEIGHT_FEATURE.getName(), WEIGHT_FEATURE);
        this.safetyArchitecture = safetyArchitecture;
    }

    public SafetyArchitecture getSafetyArchitecture() {
        return safetyArchitecture;
    }

    public void setSafetyArchitecture(SafetyArchitecture safetyArchitecture) {
        this.safetyArchitecture = safetyArchitecture;
    }

    /** The weight in effect; for an element, the highest of its requirements. */
    @Override
    public Object getPropertyValue(Object object) {
        return object instanceof Element ? ((Element) object).getWeight(safetyArchitecture)
                : ((Requirement) object).getWeight(safetyArchitecture);
    }

    /** The architecture's weights. */
    @Override
    public Collection<?> getChoiceOfValues(Object object) {
        return safetyArchitecture == null ? List.of() : safetyArchitecture.getWeightGroup().getWeights();
    }

    /** A requirement's weight can be set in an architecture unless its own weight overrides every other. */
    @Override
    public boolean canSetProperty(Object object) {
        return safetyArchitecture != null && object instanceof Requirement
                && !SCDLUtil.isOverridden((Requirement) object);
    }

    /**
     * Updates the architecture's last assignment naming the requirement if it names only that one;
     * else adds an assignment of the weight to the requirement, which then comes last.
     */
    @Override
    public void setPropertyValue(Object object, Object value) {
        Requirement requirement = (Requirement) object;
        EditingDomain domain = getEditingDomain(object);
        WeightAssignment last = null;
        for (WeightAssignment assignment : safetyArchitecture.getWeightAssignments()) {
            if (assignment.getRequirements().contains(requirement)) {
                last = assignment;
            }
        }
        Command command;
        if (last != null && last.getRequirements().size() == 1) {
            command = SetCommand.create(domain, last, SCDLPackage.Literals.WEIGHT_ASSIGNMENT__ASSIGNED_WEIGHT, value);
        } else {
            WeightAssignment assignment = SCDLFactory.eINSTANCE.createWeightAssignment();
            assignment.setAssignedWeight((Weight) value);
            assignment.getRequirements().add(requirement);
            command = AddCommand.create(domain, safetyArchitecture,
                    SCDLPackage.Literals.SAFETY_ARCHITECTURE__WEIGHT_ASSIGNMENTS, assignment);
        }
        domain.getCommandStack().execute(command);
    }
}
