/*
 * Property tab for a requirement shown in an SCDL diagram, adding context diagram, weight,
 * allocation and unallocated rows below the base id and name rows. createAdapterFactory wraps the
 * default factory so that four extra property descriptors, built from the current diagram and the
 * target's first non-label shape on it, are found before the default ones; it also stores the
 * weight descriptor in a field. initEditors then points that weight descriptor at a safety
 * architecture taken from the chosen context diagram, or else from the current diagram, and
 * updates it whenever a context diagram edit ends. updateEnabledState enables the weight editor
 * only when that descriptor allows setting the property.
 */
package scdl.ui;

import common.PropertyDescriptorDecoratorAdapterFactory;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import net.dalvavo.dd.di.Diagram;
import net.dalvavo.jomt.jview.DiagramView;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.SCDLUtil;
import net.dalvavo.scdl.SafetyArchitecture;
import net.dalvavo.scdl.WeightAssignment;
import net.dalvavo.scdl.notation.SCDLDiagram;
import net.dalvavo.scdl.notation.SCDLKeywordLabel;
import net.dalvavo.scdl.notation.SCDLLabel;
import net.dalvavo.scdl.notation.SCDLShape;
import net.dalvavo.scdl.provider.WeightItemPropertyDescriptor;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;

public class SafetyArchitectureTab extends ProjectViewBaseTab {

  private static final long serialVersionUID = -4928345592656846776L;

  /**
   * Set in initEditors; until then updateEnabledState skips the weight check.
   */
  Component weightComponent;
  /**
   * Set from inside the wrapping factory, so initEditors and updateEnabledState work on the same
   * descriptor the factory hands out.
   */
  WeightItemPropertyDescriptor weightDescriptor;

  @Override
  protected AdapterFactory createAdapterFactory(Object child) {
    // Disposes the factory from an earlier call before building a new one, so only the latest
    // wrapper stays in use.
    if (adapterFactory != null) {
      adapterFactory.dispose();
      adapterFactory = null;
    }
    AdapterFactory factory = super.createAdapterFactory(child);
    Diagram diagram = getDiagram();
    // Any other diagram type, or no open diagram, gives the context diagram descriptor a null
    // diagram.
    SCDLDiagram scdlDiagram = diagram instanceof SCDLDiagram ? (SCDLDiagram)diagram : null;
    // puts the SCDL specific descriptors in front of the default ones
    adapterFactory = new PropertyDescriptorDecoratorAdapterFactory(factory) {
      // Both shape-based descriptors get the shape found when this factory is built; a shape added
      // later is seen only through a new factory.
      IItemPropertyDescriptor unallocatedDescriptor = new UnallocatedProperty(factory, findParentShape());
      // Created with no safety architecture; initEditors sets it afterwards.
      WeightItemPropertyDescriptor weightDescriptor = new WeightItemPropertyDescriptor(factory, null);
      IItemPropertyDescriptor allocationDescriptor = new RequirementWeightPropertySource(factory, findParentShape());
      IItemPropertyDescriptor contextDiagramDescriptor = new ContextDiagramPropertySource(factory, scdlDiagram);
      {
        SafetyArchitectureTab.this.weightDescriptor = weightDescriptor;
      }
      @Override
      protected List<IItemPropertyDescriptor> getPropertyDescriptors(IItemPropertySource itemPropertySource, Object object) {
        List<IItemPropertyDescriptor> list = new ArrayList<>();
        list.add(unallocatedDescriptor);
        list.add(weightDescriptor);
        list.add(allocationDescriptor);
        list.add(contextDiagramDescriptor);
        list.addAll(super.getPropertyDescriptors(itemPropertySource, object));
        return list;
      }
      @Override
      protected IItemPropertyDescriptor getPropertyDescriptor(IItemPropertySource itemPropertySource, Object object, Object feature) {
        // Each feature is checked against the added descriptors in turn; only a feature that none
        // of them handles falls through to the default lookup.
        if (isDescriptorFor(object, feature, unallocatedDescriptor)) {
          return unallocatedDescriptor;
        }
        if (isDescriptorFor(object, feature, weightDescriptor)) {
          return weightDescriptor;
        }
        if (isDescriptorFor(object, feature, allocationDescriptor)) {
          return allocationDescriptor;
        }
        if (isDescriptorFor(object, feature, contextDiagramDescriptor)) {
          return contextDiagramDescriptor;
        }
        
        return super.getPropertyDescriptor(itemPropertySource, object, feature);
      }
      
    };
    return adapterFactory;
    
  }
  
  private SCDLShape findParentShape() {
    Diagram diagram = getDiagram();
    if (diagram instanceof SCDLDiagram) {
      // Takes the first presentation of the target in the diagram that is a shape but not a label;
      // if there is none, the result is null.
      return ModelElementUtil
              .findPresentations(getTarget(), diagram, SCDLShape.class)
              .filter(s -> !(s instanceof SCDLLabel))
              .findFirst()
              .orElse(null);
    }
    return null;
  }

  private SafetyArchitecture getSafetyArchitecture() {
    Diagram diagram = getDiagram();
    // With no current diagram there is no architecture, and getArchitectureFromEditor then returns
    // null too.
    if (diagram != null) {
      return DiagramArchitectureUtil.getSafetyArchitecture(diagram);
    }
    return null;
  }

  @Override
  protected void initEditors() {
    super.initEditors();
    
    // Created even when its row is hidden, because its current value decides the weight
    // descriptor's architecture.
    PropertyEditor contextDiagramEditor = createEditor(ContextDiagramPropertySource.contextDiagramFeature);
    SafetyArchitecture architecture = getArchitectureFromEditor(contextDiagramEditor);
    // weightDescriptor is assigned only in createAdapterFactory, which must already have run.
    weightDescriptor.setSafetyArchitecture(architecture);
    
    PropertyEditor weightEditor = createEditor(WeightItemPropertyDescriptor.WEIGHT_FEATURE);
    // Both casts require a requirement target. The context diagram row and its listener appear
    // only for a safety goal that is not derived.
    if (!SCDLUtil.isDerived((Requirement)getTarget()) && SCDLUtil.isSafetyGoal((Requirement)getTarget())) {
        addRow(contentPanel,
                layoutConstraints,
                Messages.projectview_base_tab_context_diagram_label,
                contextDiagramEditor.getComponent());
        // When a context diagram edit ends, the weight descriptor follows the chosen diagram's
        // architecture and the weight editor is redrawn; a null architecture keeps the previous
        // one.
        contextDiagramEditor.getCellEditor().addCellEditorListener(new CellEditorListener() {
            
            @Override
            public void editingStopped(ChangeEvent e) {
                SafetyArchitecture architecture = getArchitectureFromEditor(contextDiagramEditor);
                if (architecture != null) {
                  weightDescriptor.setSafetyArchitecture(architecture);
                }
                weightEditor.update();
                
            }
            
            // A cancelled edit keeps the current architecture.
            @Override
            public void editingCanceled(ChangeEvent e) {
            }
        });
    }
    
    // Kept in a field so updateEnabledState can enable or disable it.
    weightComponent = weightEditor.getComponent();
    addRow(contentPanel,
            layoutConstraints,
            Messages.projectview_base_tab_weight_label,
            weightComponent);
    
    
    PropertyEditor allocationEditor = createEditor(RequirementWeightPropertySource.weightFeature);
    addRow(contentPanel,
            layoutConstraints,
            Messages.projectview_base_tab_allocation_label,
            allocationEditor.getComponent());
    
    PropertyEditor unallocatedEditor = createEditor(UnallocatedProperty.UNALLOCATED_ATTRIBUTE);
    addRow(contentPanel,
            layoutConstraints,
            Messages.projectview_base_tab_is_not_allocated_label,
            unallocatedEditor.getComponent());
  }
  
  private SafetyArchitecture getArchitectureFromEditor(PropertyEditor editor) {
    // The cell editor's value is read as an SCDL diagram. If none is chosen, the architecture
    // falls back to the one of the diagram open in the current view.
    SCDLDiagram scdlDiagram = (SCDLDiagram)editor.getCellEditor().getCellEditorValue();
    SafetyArchitecture architecture = null;
    if (scdlDiagram != null) {
      architecture = DiagramArchitectureUtil.getSafetyArchitecture(scdlDiagram);
    } else {
        architecture = getSafetyArchitecture();
    }
    return architecture;
  }

  @Override
  protected boolean canShowValue(Object owner, Object value) {
    // Architectures, weight assignments and keyword labels can be shown as values; any other value
    // goes to the inherited rule.
    if (value instanceof SafetyArchitecture) {
      return true;
    }
    if (value instanceof WeightAssignment) {
      return true;
    }
    if (value instanceof SCDLKeywordLabel) {
      return true;
    }
    return super.canShowValue(owner, value);
  }

  @Override
  protected void updateEnabledState() {
    super.updateEnabledState();
    
    // Before initEditors has run there is no weight component, so only the inherited state
    // applies.
    if (weightComponent != null) {
      SafetyArchitecture architecture = weightDescriptor.getSafetyArchitecture();
      // Without an architecture the weight component keeps its current enabled state.
      if (architecture == null) {
        return;
      }
      weightComponent.setEnabled(weightDescriptor.canSetProperty(getTarget()));
    }
  }
  
  private Diagram getDiagram() {
    // The current view comes from shared application state; with no view open there is no diagram.
    DiagramView diagramView = AppState.instance.getCurrentView();
    return diagramView != null ? diagramView.getDiagram() : null;
  }

}
