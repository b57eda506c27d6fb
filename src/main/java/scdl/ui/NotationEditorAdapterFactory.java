/*
 * Adapter factory that builds notation edit parts for SCDL diagram objects. It advertises
 * NotationType through supportedTypes and lazily creates a single NotationAdapter around a
 * NotationPartFactory. The part factory is a DiagramSwitch. Diagrams get a DiagramEditor bound to
 * the diagram's transactional editing domain, labels and system-boundary shapes get their own edit
 * parts, and graphical shapes are delegated to GraphicalShapeFactory. Plain shapes and edges look
 * at their first model element and choose a part with a nested ElementSwitch; where nothing fits,
 * the result is null.
 */
package scdl.ui;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import net.dalvavo.scdl.AbstractRequirement;
import net.dalvavo.scdl.Comment;
import net.dalvavo.scdl.ConstraintPairing;
import net.dalvavo.scdl.Element;
import net.dalvavo.scdl.Interaction;
import net.dalvavo.scdl.RequirementGroup;
import net.dalvavo.scdl.RequirementGroupPairing;
import net.dalvavo.scdl.RequirementPairing;
import net.dalvavo.scdl.SCDLElement;
import net.dalvavo.scdl.SystemBoundaryInteraction;
import net.dalvavo.scdl.notation.SCDLDiagram;
import net.dalvavo.scdl.notation.SCDLEdge;
import net.dalvavo.scdl.notation.SCDLGraphicalShape;
import net.dalvavo.scdl.notation.SCDLIdLabel;
import net.dalvavo.scdl.notation.SCDLKeywordLabel;
import net.dalvavo.scdl.notation.SCDLLabel;
import net.dalvavo.scdl.notation.SCDLShape;
import net.dalvavo.scdl.notation.SCDLSystemBoundaryShape;
import net.dalvavo.scdl.notation.SCDLWeightLabel;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotationEditorAdapterFactory extends AbstractAdapterFactory {
    
    private static final Logger LOG = LoggerFactory.getLogger(NotationEditorAdapterFactory.class);
    
    /** The types that are possibly supported by the adapter factory. */
    protected Collection<Object> supportedTypes = new HashSet<Object>();
    
    /**
     * Null until getNotationAdapter is first called; from then on it is the one adapter handed
     * out.
     */
    protected Adapter notationAdapter;

    /**
     * Registers NotationType so that isFactoryForType accepts it in addition to whatever the
     * parent factory accepts.
     */
    public NotationEditorAdapterFactory() {
        LOG.debug("create SCDLNotationEditorAdapterFactory");
        supportedTypes.add( NotationType.class );
    }
    
    /**
     * The first call builds the adapter with a new NotationPartFactory, and later calls return
     * that same instance.
     */
    public Adapter getNotationAdapter() {
        if (notationAdapter == null) {
            notationAdapter = new NotationAdapter(new NotationPartFactory());
        }
        return notationAdapter;
    }

    /**
     * A type is accepted if it was added to supportedTypes or if the parent factory accepts it.
     */
    @Override
    public boolean isFactoryForType(Object type) {
        return supportedTypes.contains( type ) || super.isFactoryForType( type );
    }
    
    /** 
     * Associate new target with old adapter. If associate should happen, this 
     * method must be override. This implementation is a no-op.
     */
    protected void associate(Adapter adapter, Notifier target) {
        // no op
    }
    
    /**
     * SCDLメタモデルに対してnotationを構築する。
     *
     */
    protected static class NotationPartFactory extends DiagramSwitch<EditPart> {
        /**
         * TransactionUtil returns the transactional editing domain that owns the diagram's
         * resource, or null if it has none; the editor is initialized only after its domain is
         * set.
         */
        public EditPart createDiagramPart(SCDLDiagram diagram) {
            DiagramEditor part = new DiagramEditor(diagram);
            part.setEditingDomain( 
                    TransactionUtil.getEditingDomain( diagram ));
            part.initialize(null, null);
            return part;
        }
        
        /**
         * The edge part depends on the model element behind the edge, with each element kind
         * mapped to its own edit part class.
         */
        public EditPart createEdgePart(final SCDLEdge edge) {
            ElementSwitch<EditPart> e = new ElementSwitch<EditPart>() {
                public EditPart createInteractionPart(Interaction interaction) {
                    return new InteractionEditPart(edge);
                }
                public EditPart createSystemBoundaryInteractionPart(SystemBoundaryInteraction interaction) {
                    return new SystemBoundaryEditPart(edge);
                }
                public EditPart createRequirementGroupPairingPart(RequirementGroupPairing element) {
                    return new RequirementGroupPairingEditPart(edge);
                }
                public EditPart createConstraintPairingPart(ConstraintPairing element) {
                    return new ConstraintEditPart(edge);
                }
                // A RequirementGroup behind an edge is mapped to ConstraintEditPart, the same part
                // used for constraint pairings.
                public EditPart createRequirementGroupPart(RequirementGroup element) {
                    return new ConstraintEditPart(edge);
                }
                public EditPart createRequirementPairingPart(RequirementPairing requirement) {
                    return new RequirementPairingEditPart(edge);
                }
                // Any element kind without a case ends here through defaultCase, so createEdgePart
                // returns null for it.
                public EditPart unknownCase(EObject object) {
                    // caughtでEditPart未対応の場合の対処をすること
                    return null;
                }
                @Override
                public EditPart defaultCase(EObject object) {
                    return unknownCase(object);
                }
                // EMF switches try the element's own class before its supertypes, so when one of
                // these types extends another, the more specific case is tried first.
                @Override
                public EditPart caseRequirementPairing(RequirementPairing requirement) {
                    return createRequirementPairingPart(requirement);
                }
                @Override
                public EditPart caseSystemBoundaryInteraction(SystemBoundaryInteraction interaction) {
                    return createSystemBoundaryInteractionPart(interaction);
                }
                @Override
                public EditPart caseConstraintPairing(ConstraintPairing element) {
                    return createConstraintPairingPart(element);
                }
                @Override
                public EditPart caseInteraction(Interaction interaction) {
                    return createInteractionPart(interaction);
                }
                @Override
                public EditPart caseRequirementGroup(RequirementGroup element) {
                    return createRequirementGroupPart(element);
                }
                @Override
                public EditPart caseRequirementGroupPairing(RequirementGroupPairing element) {
                    return createRequirementGroupPairingPart(element);
                }
            };
            // Only the first model element decides the part, and any further elements are ignored.
            // The cast throws if that element is not an SCDLElement.
            Iterator<?> iterator = edge.getModelElements().iterator();
            if (iterator.hasNext()) {
                SCDLElement element = (SCDLElement) iterator.next();
                return e.doSwitch(element);
            }

            // An edge with no model element at all becomes a RequirementPairingEditPart only when
            // its source is a Comment; otherwise no part is created.
            if (ModelElementUtil.isModelElementOfType(edge.getSource(), Comment.class)) {
                return new RequirementPairingEditPart(edge);
            }
            return null;
        }

        public EditPart createLabelPart(SCDLLabel label) {
            return new LabelEditPart(label);
        }

        public EditPart createIdLabelPart(SCDLIdLabel label) {
            return new IdLabelEditPart(label);
        }

        public EditPart createWeightLabelPart(SCDLWeightLabel label) {
            return new WeightLabelEditPart(label);
        }
        
        public EditPart createKeywordLabelPart(SCDLKeywordLabel label){
            return new KeywordLabelEditPart(label);
        }

        public EditPart createSystemBoundaryPart(SCDLSystemBoundaryShape shape) {
            return new SystemBoundaryShapeEditPart(shape);
        }

        /**
         * Shapes are handled like edges: the first model element picks a comment, element,
         * requirement or requirement-group shape part.
         */
        public EditPart createShapePart(final SCDLShape shape) {
            ElementSwitch<EditPart> e = new ElementSwitch<EditPart>() {
                public EditPart createCommentPart(Comment comment) {
                    return new CommentShapeEditPart(shape);
                }
                public EditPart createElementPart(Element element) {
                    return new ElementShapeEditPart(shape);
                }
                public EditPart createRequirementPart(AbstractRequirement requirement) {
                    return new RequirementShapeEditPart(shape);
                }
                public EditPart createRequirementGroupPart(RequirementGroup group) {
                    return new RequirementGroupShapeEditPart(shape);
                }
                // Element kinds with no matching case fall through defaultCase to here, giving no
                // part.
                public EditPart unknownCase(EObject object) {
                    return null;
                }
                @Override
                public EditPart defaultCase(EObject object) {
                    return unknownCase(object);
                }
                @Override
                public EditPart caseRequirementGroup(RequirementGroup group) {
                    return createRequirementGroupPart(group);
                }
                @Override
                public EditPart caseElement(Element element) {
                    return createElementPart(element);
                }
                @Override
                public EditPart caseAbstractRequirement(AbstractRequirement requirement) {
                    return createRequirementPart(requirement);
                }
                @Override
                public EditPart caseComment(Comment comment) {
                    return createCommentPart(comment);
                }
            };
            // A shape with no model elements gets no edit part, and only the first element is
            // examined.
            Iterator<?> iterator = shape.getModelElements().iterator();
            if (iterator.hasNext()) {
                SCDLElement element = (SCDLElement) iterator.next();
                return e.doSwitch(element);
            } else {
                // unused shape
                return null;
            }
        }

        /**
         * Graphical shapes bypass the element switch and are delegated to the shared
         * GraphicalShapeFactory instance.
         */
        public EditPart createGraphicalShapePart(SCDLGraphicalShape shape) {
            return GraphicalShapeFactory.INSTANCE.createEditPart(shape);
        }

        /**
         * Each case method below routes one notation class to its create method. If one of these
         * notation classes extends another, the more specific case is reached first.
         */
        @Override
        public EditPart caseGraphicalShape(SCDLGraphicalShape object) {
            return createGraphicalShapePart(object);
        }

        @Override
        public EditPart caseSystemBoundaryShape(SCDLSystemBoundaryShape object) {
            return createSystemBoundaryPart(object);
        }

        @Override
        public EditPart caseKeywordLabel(SCDLKeywordLabel object) {
            return createKeywordLabelPart(object);
        }

        @Override
        public EditPart caseWeightLabel(SCDLWeightLabel object) {
            return createWeightLabelPart(object);
        }

        @Override
        public EditPart caseIdLabel(SCDLIdLabel object) {
            return createIdLabelPart(object);
        }

        @Override
        public EditPart caseLabel(SCDLLabel object) {
            return createLabelPart(object);
        }

        @Override
        public EditPart caseShape(SCDLShape object) {
            return createShapePart(object);
        }

        @Override
        public EditPart caseDiagram(SCDLDiagram object) {
            return createDiagramPart(object);
        }

        @Override
        public EditPart caseEdge(SCDLEdge object) {
            return createEdgePart(object);
        }
    }
}
