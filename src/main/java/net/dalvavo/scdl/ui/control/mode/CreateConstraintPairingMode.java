/*
 * Edge-drawing mode that pairs requirements with requirement groups or group pairings.
 * isValidSource and isValidTarget limit what a drag may connect, and createRelation orders the two
 * ends before the inherited creation runs. The new edge's model element is the requirement group
 * found at either end, or else a new constraint pairing. Labels are never connectable.
 */
package net.dalvavo.scdl.ui.control.mode;

import scdl.ui.ElementSwitch;
import scdl.ui.ModelElementUtil;
import scdl.ui.EditPart;

import java.awt.event.MouseEvent;
import java.util.Collections;

import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.notation.Edge;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.RequirementGroup;
import net.dalvavo.scdl.RequirementGroupPairing;
import net.dalvavo.scdl.SCDLFactory;
import net.dalvavo.scdl.notation.SCDLEdge;
import net.dalvavo.scdl.notation.SCDLLabel;
import net.dalvavo.scdl.notation.SCDLNotationFactory;
import net.dalvavo.ui.control.mode.CreateRelationMode;

import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EObject;

public class CreateConstraintPairingMode extends CreateRelationMode {

    @Override
    protected void createRelation(MouseEvent e) {
        // With a group the requirement ends up as target, otherwise as source
        if (findRequirementGroup() == null && !hasModel(toDiagramElement(sourcePart), Requirement.class)) {
            // No group at either end and a non-requirement source: swapping makes the requirement
            // the source.
            swapEndpoints();
        } else if (findRequirementGroup() != null && hasModel(toDiagramElement(sourcePart), Requirement.class)) {
            // A group exists and the source is the requirement: swapping moves the requirement to
            // the target.
            swapEndpoints();
        }

        super.createRelation(e);
    }

    /**
     * Exchanges the two parts and reverses the waypoint list, so the drawn route still runs from
     * the new source to the new target.
     */
    private void swapEndpoints() {
        EditPart tmp = this.sourcePart;
        this.sourcePart = targetPart;
        targetPart = tmp;
        Collections.reverse(waypoints);
    }

    @Override
    protected Edge createEdge() {
        Edge edge = SCDLNotationFactory.eINSTANCE.createSCDLEdge();
        edge.setSource(toDiagramElement(sourcePart));
        edge.setTarget(toDiagramElement(targetPart));
        return edge;
    }

    /**
     * With a group at either end, that existing group itself becomes the edge's model element;
     * otherwise each call creates a new constraint pairing.
     */
    protected EModelElement getPairingContainer() {
        RequirementGroup group = findRequirementGroup();
        if (group != null) {
            return group;
        }

        return SCDLFactory.eINSTANCE.createConstraintPairing();
    }

    /**
     * The source is checked first, so when both ends carry a group the source's group wins.
     */
    private RequirementGroup findRequirementGroup() {
        RequirementGroup rg = ModelElementUtil.getModelElementOfType(toDiagramElement(sourcePart),
                RequirementGroup.class);
        if (rg != null) {
            return rg;
        }

        rg = ModelElementUtil.getModelElementOfType(toDiagramElement(targetPart), RequirementGroup.class);
        if (rg != null) {
            return rg;
        }

        return null;
    }

    /**
     * A null element gives false.
     */
    private <T> boolean hasElementOfType(DiagramElement element, Class<T> clazz) {
        return element != null && ModelElementUtil.getModelElementOfType(element, clazz) != null;
    }

    @Override
    protected boolean isConnectable(DiagramElement toDiagramElement) {
        if (toDiagramElement instanceof SCDLLabel) {
            return false;
        }

        return super.isConnectable(toDiagramElement);
    }

    public boolean isValidSource(DiagramElement element) {
        // Groups qualify only when the element is not an SCDLEdge; requirements and group pairings
        // qualify in any form.
        return hasElementOfType(element, Requirement.class)
                || (hasElementOfType(element, RequirementGroup.class) && !(element instanceof SCDLEdge))
                || hasElementOfType(element, RequirementGroupPairing.class);
    }

    /**
     * Allowed targets depend on the source's model. A requirement pairs with a non-edge group or
     * with a group pairing. A group or group pairing pairs with a requirement. Other source models
     * give false.
     */
    public boolean isValidTarget(final DiagramElement element) {
        if (sourcePart == null) {
            return false;
        }

        final DiagramElement fromElement = toDiagramElement(sourcePart);

        // Switches on the source's model element; any result other than TRUE, including null,
        // gives false.
        return Boolean.TRUE.equals(new ElementSwitch<Boolean>() {
            @Override
            public Boolean caseRequirement(Requirement object) {
                return (!(element instanceof SCDLEdge) && hasElementOfType(element, RequirementGroup.class))
                        || hasElementOfType(element, RequirementGroupPairing.class);
            }

            @Override
            public Boolean caseRequirementGroup(RequirementGroup object) {
                return hasElementOfType(element, Requirement.class);
            }

            @Override
            public Boolean caseRequirementGroupPairing(RequirementGroupPairing object) {
                return hasElementOfType(element, Requirement.class);
            }
        }.doSwitch(ModelElementUtil.getModelElement(fromElement)));
    }

    @Override
    protected EObject createModelElement() {
        return getPairingContainer();
    }
}
