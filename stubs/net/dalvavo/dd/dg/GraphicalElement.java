/* Stand-in for the host platform's diagram-graphics model: a graphical element with styles. */
package net.dalvavo.dd.dg;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

@SuppressWarnings("unchecked")
public interface GraphicalElement extends EObject {

    default EList<Style> getSharedStyles() {
        return (EList<Style>) eGet(DGFactory.GRAPHICAL_ELEMENT__SHARED_STYLES);
    }

    default EList<Style> getLocalStyles() {
        return (EList<Style>) eGet(DGFactory.GRAPHICAL_ELEMENT__LOCAL_STYLES);
    }
}
