package net.dalvavo.scdl.provider;

import java.util.Collection;
import java.util.List;

import net.dalvavo.scdl.RequirementGroup;
import net.dalvavo.scdl.RequirementGroupPairing;
import net.dalvavo.scdl.SafetyArchitecture;

import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptorDecorator;

/**
 * Holds the property descriptors of requirement group pairings.
 */
public final class PairingItemProvider {

    private PairingItemProvider() {
    }

    /**
     * The requirement group a pairing refers to, offered from the given groups. It reads and sets
     * the value on the pairing it was made for, whatever object (such as the pairing's edge) it is
     * asked about; everything else comes from the pairing's own descriptor of that feature.
     */
    public static class RequirementGroupPropertyDescriptor extends ItemPropertyDescriptorDecorator {

        private final List<RequirementGroup> choices;

        /** The architecture is not read: the choices are given. */
        public RequirementGroupPropertyDescriptor(RequirementGroupPairing pairing, IItemPropertyDescriptor descriptor,
                SafetyArchitecture safetyArchitecture, List<RequirementGroup> choices) {
            super(pairing, descriptor);
            this.choices = choices;
        }

        @Override
        public Collection<?> getChoiceOfValues(Object thisObject) {
            return choices;
        }
    }
}
