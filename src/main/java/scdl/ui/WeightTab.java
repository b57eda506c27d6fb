package scdl.ui;

import java.util.LinkedHashSet;
import java.util.Set;

import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.emf.common.ecore.EObjectUtil;
import net.dalvavo.scdl.notation.SCDLDiagram;
import net.dalvavo.scdl.provider.WeightItemPropertyDescriptor;

import org.eclipse.emf.ecore.EObject;

/**
 * The base tab of an element, with the element's weight (ASIL) in each diagram that shows it. The
 * weights follow from the requirements allocated to it, so they are read only.
 */
public class WeightTab extends ProjectViewBaseTab {

    private static final long serialVersionUID = 1L;

    @Override
    protected void initEditors() {
        super.initEditors();
        Set<SCDLDiagram> diagrams = new LinkedHashSet<>();
        for (DiagramElement shown : ModelElementUtil.getDiagramElements((EObject) getTarget())) {
            diagrams.add(EObjectUtil.getAncestor(SCDLDiagram.class, shown));
        }
        for (SCDLDiagram diagram : diagrams) {
            WeightItemPropertyDescriptor descriptor = new WeightItemPropertyDescriptor(
                    createAdapterFactory(getTarget()), DiagramArchitectureUtil.getSafetyArchitecture(diagram));
            addRow(contentPanel, layoutConstraints, Messages.projectview_base_tab_weight_label + " (" + diagram.getName() + ")",
                    createEditor(getTarget(), descriptor, 0).getComponent());
        }
    }
}
