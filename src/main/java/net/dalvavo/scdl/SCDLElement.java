/*
 * Implements EModelElement's annotation access reflectively: the list comes from eGet on the Ecore
 * annotations feature, and lookup scans that list in order.
 */
package net.dalvavo.scdl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * The root of the SCDL model.
 */
public interface SCDLElement extends EModelElement {

    @Override
    @SuppressWarnings("unchecked")
    default EList<EAnnotation> getEAnnotations() {
        return (EList<EAnnotation>) eGet(EcorePackage.Literals.EMODEL_ELEMENT__EANNOTATIONS);
    }

    @Override
    default EAnnotation getEAnnotation(String source) {
        for (EAnnotation annotation : getEAnnotations()) {
            // The comparison handles null, so a null source matches an annotation whose source is
            // null. When sources repeat, the earliest annotation wins.
            if (source == null ? annotation.getSource() == null : source.equals(annotation.getSource())) {
                return annotation;
            }
        }
        return null;
    }
}
