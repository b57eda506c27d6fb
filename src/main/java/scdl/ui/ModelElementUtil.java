package scdl.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.dalvavo.dd.di.DIPackage;
import net.dalvavo.dd.di.Diagram;
import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.notation.Edge;
import net.dalvavo.notation.NotationFactory;
import net.dalvavo.scdl.SCDLUtil;
import net.dalvavo.scdl.notation.SCDLDiagram;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Links between diagram elements and the model elements they show.
 */
public final class ModelElementUtil {

    private ModelElementUtil() {
    }

    /** The first model element the diagram element shows, or null. */
    public static EObject getModelElement(DiagramElement de) {
        return de == null || de.getModelElements().isEmpty() ? null : de.getModelElements().get(0);
    }

    /** The first model element of the given type that the object, a diagram element, shows; else null. */
    public static <T> T getModelElementOfType(Object de, Class<T> type) {
        if (de instanceof DiagramElement) {
            for (EObject m : ((DiagramElement) de).getModelElements()) {
                if (type.isInstance(m)) {
                    return type.cast(m);
                }
            }
        }
        return null;
    }

    public static boolean isModelElementOfType(Object de, Class<?> type) {
        return getModelElementOfType(de, type) != null;
    }

    public static boolean hasModelElement(DiagramElement de) {
        return !de.getModelElements().isEmpty();
    }

    /** Makes the diagram element show exactly the given model element. */
    public static void setModelElement(DiagramElement de, EObject model) {
        de.getModelElements().clear();
        de.getModelElements().add(model);
    }

    /** Every diagram element of the diagram, nested ones and labels included. */
    public static List<DiagramElement> getDiagramElements(SCDLDiagram diagram) {
        List<DiagramElement> result = new ArrayList<>();
        diagram.eAllContents().forEachRemaining(o -> {
            if (o instanceof DiagramElement) {
                result.add((DiagramElement) o);
            }
        });
        return result;
    }

    /** Every diagram element that shows the model element. */
    public static List<DiagramElement> getDiagramElements(EObject model) {
        return SCDLUtil.referrers(model, DIPackage.Literals.DIAGRAM_ELEMENT__MODEL_ELEMENTS).stream()
                .map(DiagramElement.class::cast).collect(Collectors.toList());
    }

    /** The elements of the given type in the diagram that show the model element. */
    public static <T> Stream<T> findPresentations(Object model, Diagram diagram, Class<T> type) {
        return getDiagramElements((EObject) model).stream()
                .filter(de -> type.isInstance(de) && EcoreUtil.isAncestor(diagram, de)).map(type::cast);
    }

    /** The edges that start at the diagram element. */
    public static List<Edge> getSourceEdges(DiagramElement de) {
        return edges(de, NotationFactory.EDGE__SOURCE);
    }

    /** The edges that end at the diagram element. */
    public static List<Edge> getTargetEdges(DiagramElement de) {
        return edges(de, NotationFactory.EDGE__TARGET);
    }

    private static List<Edge> edges(DiagramElement de, org.eclipse.emf.ecore.EReference end) {
        return SCDLUtil.referrers(de, end).stream().map(Edge.class::cast).collect(Collectors.toList());
    }

    /** The innermost diagram element that contains both, or null. */
    public static DiagramElement commonContainer(DiagramElement a, DiagramElement b) {
        for (DiagramElement c = a == null ? null : a.getContainer(); c != null; c = c.getContainer()) {
            if (EcoreUtil.isAncestor(c, b)) {
                return c;
            }
        }
        return null;
    }
}
