/*
 * Edits a Requirement's element reference, presented as its weight. Setting a value runs a
 * SetCommand and a WeightSyncCommand for the shape given at construction, together as one compound
 * command on the editing domain's stack.
 */
package scdl.ui;

import net.dalvavo.project.provider.FeaturePropertyDescriptor;
import net.dalvavo.scdl.Element;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.SCDLPackage;
import net.dalvavo.scdl.notation.SCDLShape;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;

/**
 * Property descriptor for the weight of a Requirement. Setting a value also
 * runs an update command for the given shape.
 */
public class RequirementWeightPropertySource extends FeaturePropertyDescriptor {

    /**
     * Reuses the model's own REQUIREMENT_ELEMENT reference, so reads and sets go to the
     * requirement's element.
     */
    public static final EReference weightFeature = SCDLPackage.Literals.REQUIREMENT_ELEMENT;

    private final SCDLShape shape;

    public RequirementWeightPropertySource(AdapterFactory adapterFactory, SCDLShape shape) {
        super(adapterFactory, null, null, weightFeature);
        this.shape = shape;
    }

    public Object getPropertyValue(Object object) {
        // The current element is wrapped by the base class helper rather than returned as is.
        return createPropertyValueWrapper(object, ((Requirement) object).getElement());
    }

    public void setPropertyValue(Object object, Object value) {
        EditingDomain editingDomain = getEditingDomain(object);

        CompoundCommand compoundCommand = new CompoundCommand();
        // The set comes first in the compound, so the sync command runs after the requirement
        // already holds the new element, and both undo as a single step.
        compoundCommand.append(SetCommand.create(editingDomain, object, weightFeature, value));

        Requirement mine = (Requirement) object;

        compoundCommand.append(new WeightSyncCommand(editingDomain, mine, shape, (Element) value, true));

        editingDomain.getCommandStack().execute(compoundCommand);

    }

    public void resetPropertyValue(Object object) {
        EditingDomain editingDomain = getEditingDomain(object);

        Requirement mine = (Requirement) object;
        // Reset runs one WeightSyncCommand with no shape or value, not a SetCommand.
        WeightSyncCommand compoundCommand = new WeightSyncCommand(editingDomain, mine, null, null, false);

        editingDomain.getCommandStack().execute(compoundCommand);
    }
}
