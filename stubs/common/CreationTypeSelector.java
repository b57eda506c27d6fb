/* Stand-in for the host platform: records, per diagram, the type chosen for each base type of
 * element to create. */
package common;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.dalvavo.dd.di.Diagram;

import org.eclipse.emf.ecore.EClass;

public class CreationTypeSelector {

    private static final Map<Diagram, CreationTypeSelector> SELECTORS = new WeakHashMap<>();

    private final Map<EClass, EClass> chosen = new HashMap<>();

    public static CreationTypeSelector forDiagram(Diagram diagram) {
        return SELECTORS.computeIfAbsent(diagram, d -> new CreationTypeSelector());
    }

    public void select(EClass baseType, EClass chosenType) {
        chosen.put(baseType, chosenType);
    }

    /** The type chosen for the base type, else the base type itself. */
    public EClass getSelected(EClass baseType) {
        return chosen.getOrDefault(baseType, baseType);
    }
}
