package scdl.ui;

import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.scdl.SafetyArchitecture;
import net.dalvavo.scdl.notation.SCDLDiagram;

import org.eclipse.emf.ecore.EObject;

/**
 * Finds the safety architecture a diagram is linked to.
 */
public final class DiagramArchitectureUtil {

    private DiagramArchitectureUtil() {
    }

    /** The safety architecture of the diagram that is, or contains, the diagram element; else null. */
    public static SafetyArchitecture getSafetyArchitecture(DiagramElement de) {
        EObject o = de;
        while (o != null && !(o instanceof SCDLDiagram)) {
            o = o.eContainer();
        }
        return ModelElementUtil.getModelElementOfType(o, SafetyArchitecture.class);
    }
}
