package net.dalvavo.scdl;

import java.util.stream.Collectors;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The type names of SCDL elements.
 */
public final class ScdlTypeUtil {

    private ScdlTypeUtil() {
    }

    /** The names of the element's stereotypes, joined with "," and no space; "" when it has none. */
    public static String getTypeName(SCDLElement element) {
        EList<EObject> stereotypes = SCDLUtil.stereotypesOf(element);
        return stereotypes == null ? "" : stereotypes.stream().map(s -> s.eClass().getName())
                .collect(Collectors.joining(","));
    }
}
