package net.dalvavo.scdl.provider;

import java.util.Collection;

import net.dalvavo.dd.di.Diagram;
import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.emf.common.ecore.EObjectUtil;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ReflectiveItemProvider;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;

import scdl.ui.ShapeCommandFactory;

/**
 * The item providers of the SCDL model and notation: the reflective ones, except that a diagram
 * element created as a child also gives its model elements a home when they have none.
 */
public class ScdlItemProviderAdapterFactory extends ReflectiveItemProviderAdapterFactory {

    public ScdlItemProviderAdapterFactory() {
        reflectiveItemProviderAdapter = new ReflectiveItemProvider(this) {
            @Override
            protected Command createCreateChildCommand(EditingDomain domain, EObject owner,
                    EStructuralFeature feature, Object value, int index, Collection<?> collection) {
                Command create = super.createCreateChildCommand(domain, owner, feature, value, index, collection);
                return value instanceof DiagramElement ? create.chain(ShapeCommandFactory.createHomeCommand(domain,
                        EObjectUtil.getAncestor(Diagram.class, owner), (DiagramElement) value)) : create;
            }
        };
    }
}
