/*
 * Dispatches an SCDL notation object to a type-specific case method. The public doSwitch takes the
 * class order from typesOf and asks the per-class doSwitch for each class; that method maps one
 * exact EClass to its case method, or gives null. Every case returns null here, so unmatched
 * classes fall through to the next super class and finally to defaultCase. Subclasses override
 * only the cases they need, and ElementSwitch reuses typesOf for the same ordering.
 */
package scdl.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dalvavo.dd.di.DIPackage;
import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.scdl.notation.SCDLDiagram;
import net.dalvavo.scdl.notation.SCDLEdge;
import net.dalvavo.scdl.notation.SCDLGraphicalShape;
import net.dalvavo.scdl.notation.SCDLIdLabel;
import net.dalvavo.scdl.notation.SCDLKeywordLabel;
import net.dalvavo.scdl.notation.SCDLLabel;
import net.dalvavo.scdl.notation.SCDLNotationPackage.Literals;
import net.dalvavo.scdl.notation.SCDLShape;
import net.dalvavo.scdl.notation.SCDLSystemBoundaryShape;
import net.dalvavo.scdl.notation.SCDLWeightLabel;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * Switch over the SCDL notation: the case of the object's class is tried first, then those of its
 * super classes, most specific first; the first non-null result wins, else defaultCase.
 */
public class DiagramSwitch<T> extends Switch<T> {

    @Override
    protected boolean isSwitchFor(EPackage ePackage) {
        // Any package is accepted; which classes are handled is decided only by the identity tests
        // in doSwitch(EClass, EObject).
        return true;
    }

    @Override
    public T doSwitch(EObject object) {
        // An override for a super class therefore also answers for any subclass whose own case
        // returns null.
        for (EClass type : typesOf(object)) {
            T result = doSwitch(type, object);
            if (result != null) {
                return result;
            }
        }
        return defaultCase(object);
    }

    /** The object's class and its super classes, most specific first. */
    static List<EClass> typesOf(EObject object) {
        // Reversing relies on getEAllSuperTypes listing each ancestor after its own super types;
        // with the object's class appended last, the reversed list starts with it.
        List<EClass> types = new ArrayList<>(object.eClass().getEAllSuperTypes());
        types.add(object.eClass());
        Collections.reverse(types);
        return types;
    }

    @Override
    protected T doSwitch(EClass type, EObject object) {
        // Classes are compared by identity with the package literals, so only the exact EClass
        // matches; a class outside these literals reaches only the DiagramElement test or null.
        if (type == Literals.SCDL_DIAGRAM) {
            return caseDiagram((SCDLDiagram) object);
        } else if (type == Literals.SCDL_SYSTEM_BOUNDARY_SHAPE) {
            return caseSystemBoundaryShape((SCDLSystemBoundaryShape) object);
        } else if (type == Literals.SCDL_GRAPHICAL_SHAPE) {
            return caseGraphicalShape((SCDLGraphicalShape) object);
        } else if (type == Literals.ID_LABEL) {
            return caseIdLabel((SCDLIdLabel) object);
        } else if (type == Literals.WEIGHT_LABEL) {
            return caseWeightLabel((SCDLWeightLabel) object);
        } else if (type == Literals.KEYWORD_LABEL) {
            return caseKeywordLabel((SCDLKeywordLabel) object);
        } else if (type == Literals.SCDL_LABEL) {
            return caseLabel((SCDLLabel) object);
        } else if (type == Literals.SCDL_SHAPE) {
            return caseShape((SCDLShape) object);
        } else if (type == Literals.SCDL_EDGE) {
            return caseEdge((SCDLEdge) object);
        } else if (type == DIPackage.Literals.DIAGRAM_ELEMENT) {
            return caseDiagramElement((DiagramElement) object);
        }
        // Null makes the public doSwitch move on to the next, more general class.
        return null;
    }

    /**
     * Each case returns null by default, which lets dispatch continue; an override returning
     * non-null ends it.
     */
    public T caseDiagram(SCDLDiagram object) {
        return null;
    }

    public T caseShape(SCDLShape object) {
        return null;
    }

    public T caseEdge(SCDLEdge object) {
        return null;
    }

    public T caseLabel(SCDLLabel object) {
        return null;
    }

    public T caseIdLabel(SCDLIdLabel object) {
        return null;
    }

    public T caseWeightLabel(SCDLWeightLabel object) {
        return null;
    }

    public T caseKeywordLabel(SCDLKeywordLabel object) {
        return null;
    }

    public T caseSystemBoundaryShape(SCDLSystemBoundaryShape object) {
        return null;
    }

    public T caseGraphicalShape(SCDLGraphicalShape object) {
        return null;
    }

    public T caseDiagramElement(DiagramElement object) {
        return null;
    }
}
