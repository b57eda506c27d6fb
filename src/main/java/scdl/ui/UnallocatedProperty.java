package scdl.ui;

import net.dalvavo.project.provider.FeaturePropertyDescriptor;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.notation.SCDLShape;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.edit.domain.EditingDomain;

/**
 * Whether a requirement is not allocated. Setting it to true clears the allocation; setting it to
 * false marks the requirement allocated (to its element, if it has one). Undoable.
 */
public class UnallocatedProperty extends FeaturePropertyDescriptor {

    /** Built at runtime and in no EPackage; it only names this property. */
    public static final EAttribute UNALLOCATED_ATTRIBUTE = EcoreFactory.eINSTANCE.createEAttribute();

    static {
        UNALLOCATED_ATTRIBUTE.setName("unallocated");
        UNALLOCATED_ATTRIBUTE.setEType(EcorePackage.Literals.EBOOLEAN);
    }

    private final SCDLShape shape;

    public UnallocatedProperty(AdapterFactory adapterFactory, SCDLShape shape) {
        super(adapterFactory, null, null, UNALLOCATED_ATTRIBUTE);
        this.shape = shape;
    }

    @Override
    public Object getPropertyValue(Object object) {
        return !((Requirement) object).isAllocated();
    }

    @Override
    public void setPropertyValue(Object object, Object value) {
        Requirement requirement = (Requirement) object;
        boolean unallocated = (Boolean) value;
        EditingDomain domain = getEditingDomain(object);
        domain.getCommandStack().execute(new WeightSyncCommand(domain, requirement, shape,
                unallocated ? null : requirement.getElement(), !unallocated));
    }
}
