/* Stand-in for the host platform's diagram-interchange model: an element of a diagram, which
 * shows model elements and owns nested diagram elements. */
package net.dalvavo.dd.di;

import net.dalvavo.dd.dg.Style;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

@SuppressWarnings("unchecked")
public interface DiagramElement extends EObject {

    default EList<EObject> getModelElements() {
        return (EList<EObject>) eGet(DIPackage.Literals.DIAGRAM_ELEMENT__MODEL_ELEMENTS);
    }

    default EList<DiagramElement> getChildElements() {
        return (EList<DiagramElement>) eGet(DIPackage.Literals.DIAGRAM_ELEMENT__CHILD_ELEMENTS);
    }

    /** The diagram element that owns this one, or null. */
    default DiagramElement getContainer() {
        return eContainer() instanceof DiagramElement ? (DiagramElement) eContainer() : null;
    }

    default Style getLocalStyle() {
        return (Style) eGet(DIPackage.Literals.DIAGRAM_ELEMENT__LOCAL_STYLE);
    }
}
