/*
 * Holds a chosen SCDLDiagram for a Requirement as a property value, using an EReference made at
 * class load. The value lives only in this descriptor and setPropertyValue never writes it to the
 * model. The choices are the diagrams that enclose the requirement's diagram elements.
 */
package scdl.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.emf.common.ecore.EObjectUtil;
import net.dalvavo.project.provider.FeaturePropertyDescriptor;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.notation.SCDLDiagram;
import net.dalvavo.scdl.notation.SCDLNotationPackage;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;

/**
 * Property descriptor for a Requirement "contextDiagram" field.
 */
public class ContextDiagramPropertySource extends FeaturePropertyDescriptor {

    /**
     * Created by EcoreFactory and not added to any EClass here; the static block gives it a name,
     * the SCDL diagram type and an upper bound of 1.
     */
    public static final EReference contextDiagramFeature = EcoreFactory.eINSTANCE.createEReference();

    static {
        contextDiagramFeature.setName("contextDiagram");
        contextDiagramFeature.setEType(SCDLNotationPackage.Literals.SCDL_DIAGRAM);
        contextDiagramFeature.setUpperBound(1);
    }

    private final SCDLDiagram diagram;
    private SCDLDiagram selectedDiagram;

    public ContextDiagramPropertySource(AdapterFactory adapterFactory, SCDLDiagram diagram) {
        super(adapterFactory, null, null, contextDiagramFeature);
        this.diagram = diagram;
    }

    public Object getPropertyValue(Object object) {
        // The diagram given to the constructor wins when it is among the choices, otherwise the
        // first choice is taken; with no choices the field stays null and the next read searches
        // again.
        if (selectedDiagram == null) {
            List<SCDLDiagram> diagrams = findDiagrams((Requirement) object);
            if (diagrams.contains(diagram)) {
                selectedDiagram = diagram;
            } else {
                selectedDiagram = !diagrams.isEmpty() ? diagrams.get(0) : null;
            }
        }
        return selectedDiagram;
    }

    public void setPropertyValue(Object object, Object value) {
        selectedDiagram = (SCDLDiagram) value;
    }

    public Collection<?> getChoiceOfValues(Object object) {
        return findDiagrams((Requirement) object);
    }

    /**
     * Gives one entry per diagram element, so a diagram holding two of the requirement's elements
     * is listed twice.
     */
    private List<SCDLDiagram> findDiagrams(Requirement requirement) {
        List<SCDLDiagram> result = new ArrayList<>();
        for (DiagramElement diagramElement : ModelElementUtil.getDiagramElements(requirement)) {
            result.add(EObjectUtil.getAncestor(SCDLDiagram.class, diagramElement));
        }
        return result;
    }
}
