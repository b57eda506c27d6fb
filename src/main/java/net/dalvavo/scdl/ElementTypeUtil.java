package net.dalvavo.scdl;

import java.util.ArrayList;
import java.util.List;

import net.dalvavo.dd.di.Diagram;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.IItemLabelProvider;

/**
 * The SCDL element types that can be created on a diagram.
 */
public final class ElementTypeUtil {

    private ElementTypeUtil() {
    }

    /** The concrete SCDL classes that are the base class or its subclasses, the base first. */
    public static List<EClass> getCreatableTypes(EClass base, Diagram diagram) {
        List<EClass> result = new ArrayList<>();
        for (EClassifier c : SCDLPackage.eINSTANCE.getEClassifiers()) {
            if (c instanceof EClass && !((EClass) c).isAbstract() && base.isSuperTypeOf((EClass) c)) {
                result.add(c == base ? 0 : result.size(), (EClass) c);
            }
        }
        return result;
    }

    /** The first creatable type, or null when there is none. */
    public static EClass findCreatableType(EClass base, Diagram diagram) {
        List<EClass> types = getCreatableTypes(base, diagram);
        return types.isEmpty() ? null : types.get(0);
    }

    /** The type's name as the project tree shows it, e.g. "Requirement Group": its item provider's text. */
    public static String getLabel(EClass type, Diagram diagram) {
        EObject instance = SCDLFactory.eINSTANCE.create(type);
        AdapterFactory factory = ((AdapterFactoryEditingDomain) AdapterFactoryEditingDomain.getEditingDomainFor(diagram))
                .getAdapterFactory();
        return ((IItemLabelProvider) factory.adapt(instance, IItemLabelProvider.class)).getText(instance);
    }
}
