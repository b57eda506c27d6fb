/* Stand-in for the host platform: a property descriptor for one feature, named after it by default. */
package net.dalvavo.project.provider;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;

public class FeaturePropertyDescriptor extends ItemPropertyDescriptor {

    /**
     * A null display name or description falls back to the feature's name.
     */
    public FeaturePropertyDescriptor(AdapterFactory adapterFactory, String displayName, String description,
            EStructuralFeature feature) {
        super(adapterFactory, displayName != null ? displayName : feature.getName(),
                description != null ? description : feature.getName(), feature);
    }
}
