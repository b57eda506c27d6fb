/*
 * Maps notation models to the UI controls the diagram uses. For each control kind (mode, node,
 * handle, connector, bendpoint listener, border decoration, label), an overridden factory method
 * tests the model's type and returns a matching control, or null when none fits. The constructor
 * records in registeredTypes which control classes the registry deals with. The bendpoint and
 * border methods hand back the shared listenerModelItem and decorationModelItem, while the other
 * methods create new controls.
 */
package scdl.ui;

import net.dalvavo.golf.control.EditControl;
import net.dalvavo.golf.control.LabelControl;
import net.dalvavo.jomt.jview.ConnectorNodeUi;
import net.dalvavo.jomt.jview.ConnectorUi;
import net.dalvavo.jomt.jview.HandleUi;
import net.dalvavo.jomt.jview.ModeUi;
import net.dalvavo.jomt.jview.NodeUi;
import net.dalvavo.jomt.jview.PortConnectorUi;
import net.dalvavo.jomt.jview.ResizeHandleUi;

public class NotationControlRegistry extends AbstractControlRegistry {
 /**
  * Adds eight control classes to the inherited registeredTypes: the four jview UI kinds, the two
  * custom model items and the label and edit controls.
  */
 public NotationControlRegistry() {
     super();
     registeredTypes.add(ModeUi.class);
     registeredTypes.add(NodeUi.class);
     registeredTypes.add(HandleUi.class);
     registeredTypes.add(ConnectorUi.class);
     
     //custom control item
     registeredTypes.add(ListenerModel.ListenerModelItem.class);
     registeredTypes.add(DecorationModel.DecorationModelItem.class);
     
     registeredTypes.add(LabelControl.class);
     registeredTypes.add(EditControl.class);
     
 }

  @Override
  protected ModeUi createShapeUi(NotationModel notationModel) {
      // The checks run in order and the first match wins, so any ShapeModel gets
      // ElementCreationMode before the edit-part checks below are reached.
      if (notationModel instanceof ShapeModel){
          return new ElementCreationMode((ShapeModel)notationModel);
      }

    if( notationModel instanceof RequirementShapeEditPart) {
        return new CreateInteractionMode( (RequirementShapeEditPart) notationModel);
    }
    if( notationModel instanceof RequirementGroupShapeEditPart) {
        return new CreateConstraintPairingMode( (RequirementGroupShapeEditPart) notationModel);
    }
    if( notationModel instanceof ElementShapeEditPart) {
        return new RequirementCreationMode( (ElementShapeEditPart) notationModel);
    }
    if( notationModel instanceof CommentShapeEditPart) {
        return new NoteAnchorModeUi( (CommentShapeEditPart) notationModel);
    }

    // Model types without a creation mode get no mode UI.
    return null;      
  }
  
  @Override
  protected NodeUi createNodeUi(NotationModel notationModel) {
      // Requirement shapes get a RequirementAdapterHelper and connector models get a
      // ConnectorNodeUi; all other models get no node UI.
      if( notationModel instanceof RequirementShapeEditPart) {
          return new RequirementAdapterHelper(notationModel);
      }
      if (notationModel instanceof ConnectorModel ){
          return new ConnectorNodeUi((ConnectorModel)notationModel); 
      }
      return null;
  }  
  
  @Override
  protected HandleUi createHandleUi(NotationModel notationModel) {
      // A handle is offered only to models that are also ModelEditPart, so a ShapeModel that is
      // not an edit part gets null. All four accepted types get the same ResizeHandleUi over the
      // part's figure.
      if (notationModel instanceof ModelEditPart) {
          ModelEditPart part = (ModelEditPart) notationModel;
          if (notationModel instanceof ShapeModel) {
              return new ResizeHandleUi(part, part.getFigure());            
          }else if( notationModel instanceof BendpointModel) {
              return new ResizeHandleUi(part, part.getFigure());
          }else if( notationModel instanceof RequirementGroupShapeEditPart) {
              return new ResizeHandleUi(part, part.getFigure());
          }else if( notationModel instanceof CommentShapeEditPart) {
              return new ResizeHandleUi(part, part.getFigure());
          }
      }
    
      return null;
  }  
  
  @Override
  protected ConnectorUi createConnectorUi(NotationModel notationModel) {
      if (notationModel instanceof ModelEditPart) {
          ModelEditPart part = (ModelEditPart) notationModel;
          // Requirement shapes, interactions and system-boundary parts get a port connector on
          // their figure, using the port name "inner".
          if (part instanceof RequirementShapeEditPart
                  || part instanceof InteractionEditPart
                  || part instanceof SystemBoundaryEditPart
                  ) {
              return new PortConnectorUi(part, part.getFigure(), "inner");
          }
      }
      return null;
  }
  
  @Override
  protected ListenerModel.ListenerModelItem createBendpointUi(NotationModel notationModel) {
      // Covers the same four types as createHandleUi but without requiring ModelEditPart. Every
      // match returns the one shared listenerModelItem, not a new object.
      if( notationModel instanceof ShapeModel) {
          return listenerModelItem;            
      }else if( notationModel instanceof BendpointModel) {
          return listenerModelItem;
      }else if( notationModel instanceof RequirementGroupShapeEditPart) {
          return listenerModelItem;
      }else if( notationModel instanceof CommentShapeEditPart) {
          return listenerModelItem;
      }

      return null;
  }
  
  @Override
  protected DecorationModel.DecorationModelItem createBorderUi(NotationModel notationModel) {
      // Five model types receive the shared decorationModelItem, so all matching models share one
      // border decoration item.
      if( notationModel instanceof ShapeModel) {
          return decorationModelItem;
      }else if( notationModel instanceof RequirementShapeEditPart) {
          return decorationModelItem;
      }else if( notationModel instanceof RequirementGroupShapeEditPart) {
          return decorationModelItem;
      }else if( notationModel instanceof ElementShapeEditPart) {
          return decorationModelItem;
      }else if( notationModel instanceof CommentShapeEditPart) {
          return decorationModelItem;
      }

    return null;
  }
  
  @Override
  protected LabelControl createLabelUi(NotationModel notationModel) {
      // Only LabelEditPart models get a LabelHandle as their label control.
      if( notationModel instanceof LabelEditPart) {
          return new LabelHandle((LabelEditPart)notationModel);
      }
      return null;  
    }
}
