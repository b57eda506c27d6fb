/* Stand-in for the host platform's EMF support: builds the compact EMF models (EPackages made in
 * code) and gives their objects one shared implementation that stores feature values reflectively. */
package net.dalvavo.dd;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

public final class EModels {

    private EModels() {
    }

    /** The one implementation class of every model object; the interfaces read through eGet. */
    public static class Obj extends DynamicEObjectImpl {
    }

    /** Creates objects through the supplier registered for their EClass. */
    public static class Factory extends EFactoryImpl {
        private final Map<EClass, Supplier<? extends Obj>> impls = new HashMap<>();

        @Override
        public EObject create(EClass eClass) {
            Obj obj = impls.get(eClass).get();
            obj.eSetClass(eClass);
            return obj;
        }

        @SuppressWarnings("unchecked")
        public <T> T make(EClass eClass) {
            return (T) create(eClass);
        }
    }

    public static EPackage pkg(String name, String nsURI, Factory factory) {
        EPackage p = EcoreFactory.eINSTANCE.createEPackage();
        p.setName(name);
        p.setNsPrefix(name);
        p.setNsURI(nsURI);
        p.setEFactoryInstance(factory);
        EPackage.Registry.INSTANCE.put(nsURI, p);
        return p;
    }

    /** An EClass; abstract when impl is null. */
    public static EClass cls(EPackage p, String name, Class<?> type, Supplier<? extends Obj> impl,
            EClass... supers) {
        EClass c = EcoreFactory.eINSTANCE.createEClass();
        c.setName(name);
        c.setInstanceClass(type);
        c.setAbstract(impl == null);
        c.getESuperTypes().addAll(java.util.Arrays.asList(supers));
        p.getEClassifiers().add(c);
        if (impl != null) {
            ((Factory) p.getEFactoryInstance()).impls.put(c, impl);
        }
        return c;
    }

    public static EAttribute attr(EClass c, String name, EClassifier type, Object defaultValue) {
        EAttribute a = EcoreFactory.eINSTANCE.createEAttribute();
        a.setName(name);
        a.setEType(type);
        if (defaultValue != null) {
            a.setDefaultValueLiteral(defaultValue.toString());
        }
        c.getEStructuralFeatures().add(a);
        return a;
    }

    /** A reference; many means [0..*]. */
    public static EReference ref(EClass c, String name, EClass type, boolean containment, boolean many) {
        EReference r = EcoreFactory.eINSTANCE.createEReference();
        r.setName(name);
        r.setEType(type);
        r.setContainment(containment);
        r.setUpperBound(many ? -1 : 1);
        c.getEStructuralFeatures().add(r);
        return r;
    }

    /** A container reference: the opposite of the given containment. */
    public static EReference container(EClass c, String name, EReference containment) {
        EReference r = ref(c, name, containment.getEContainingClass(), false, false);
        r.setEOpposite(containment);
        containment.setEOpposite(r);
        return r;
    }
}
