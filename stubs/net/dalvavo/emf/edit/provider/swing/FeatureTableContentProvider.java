/* Stand-in for the host platform: table rows = the values reached from the input along a feature path. */
package net.dalvavo.emf.edit.provider.swing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.SwingUtilities;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class FeatureTableContentProvider implements TableContentProvider {

    private List<EStructuralFeature> featurePath = List.of();

    private final List<EObject> watched = new ArrayList<>();

    private Runnable onChange;

    /** Watches the objects along the path. */
    private final Adapter changeAdapter = new AdapterImpl() {
        @Override
        public void notifyChanged(Notification notification) {
            if (!notification.isTouch() && onChange != null) {
                SwingUtilities.invokeLater(onChange);
            }
        }
    };

    /** The stand-in reads the model directly, so the domain and the factory are not kept. */
    public FeatureTableContentProvider(TransactionalEditingDomain domain, AdapterFactory adapterFactory) {
    }

    /** The stand-in's tables are read-only, so no row is ever edited. */
    @Override
    public void setEditListener(Predicate<Object> editListener) {
    }

    @Override
    public void setFeaturePath(List<EStructuralFeature> featurePath) {
        this.featurePath = featurePath;
    }

    /** Follows the path from the input; a multi-valued feature contributes each of its values. */
    @Override
    public List<?> getRows(Object input, Runnable onChange) {
        this.onChange = onChange;
        watched.forEach(o -> o.eAdapters().remove(changeAdapter));
        watched.clear();
        List<Object> level = new ArrayList<>();
        if (input != null) {
            level.add(input);
        }
        for (EStructuralFeature feature : featurePath) {
            List<Object> next = new ArrayList<>();
            for (Object o : level) {
                if (o instanceof EObject && ((EObject) o).eClass().getEAllStructuralFeatures().contains(feature)) {
                    EObject owner = (EObject) o;
                    owner.eAdapters().add(changeAdapter);
                    watched.add(owner);
                    Object value = owner.eGet(feature);
                    if (value instanceof Collection) {
                        next.addAll((Collection<?>) value);
                    } else if (value != null) {
                        next.add(value);
                    }
                }
            }
            level = next;
        }
        return featurePath.isEmpty() ? List.of() : level;
    }
}
