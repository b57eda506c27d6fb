/* Stand-in for the host platform: makes default names for new elements. */
package net.dalvavo.project;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class NameUtil {

    private NameUtil() {
    }

    /**
     * label + the smallest number from 1 that no object of eClass in the resource set has as its
     * name. Names are unique across the whole resource set, so the facet key needs no lookup.
     */
    public static String createDefaultName(ResourceSet resourceSet, Object facetKey, EClass eClass, String label) {
        EStructuralFeature nameFeature = eClass.getEStructuralFeature("name");
        Set<Object> used = new HashSet<>();
        for (Iterator<Object> it = EcoreUtil.getAllContents(resourceSet, false); it.hasNext();) {
            Object o = it.next();
            if (nameFeature != null && o instanceof EObject && ((EObject) o).eClass() == eClass) {
                used.add(((EObject) o).eGet(nameFeature));
            }
        }
        int n = 1;
        while (used.contains(label + n)) {
            n++;
        }
        return label + n;
    }
}
