/*
 * Maps each kind of SCDL model object to a new view holder. Each visit method forwards to its
 * matching create method, and each create method returns a new holder instance on every call.
 * Interactions, requirement group pairings and constraint pairings all get a NoAllocationPanelSet.
 * Objects with no visit case reach defaultCase: a Project gets a ProjectTabHolder, and anything
 * else gets the result of the superclass default case.
 */
package net.dalvavo.scdl.ui.view;

import scdl.ui.ElementAdapter;
import common.ProjectTabHolder;
import scdl.ui.NoAllocationPanelSet;
import scdl.ui.ProjectViewAllTabs;
import scdl.ui.TabHolder;
import scdl.ui.DescriptionTabHolder;
import scdl.ui.NameTabHolder;
import scdl.ui.DefaultTabHolder;
import scdl.ui.SafetyArchitectureTabHolder;
import scdl.ui.ElementSwitch;

import net.dalvavo.project.Project;
import net.dalvavo.scdl.Comment;
import net.dalvavo.scdl.ConstraintPairing;
import net.dalvavo.scdl.Element;
import net.dalvavo.scdl.Interaction;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.RequirementGroup;
import net.dalvavo.scdl.RequirementGroupPairing;
import net.dalvavo.scdl.SCDLModelElement;

import org.eclipse.emf.ecore.EObject;

/**
 * A switch over SCDL model objects that creates the views of those objects.
 */
public class SCDLViewSwitch extends ElementSwitch<ElementAdapter> {

    public ElementAdapter createDefaultView(EObject target) {
        if (target instanceof Project) {
            return new ProjectTabHolder();
        }

        // This calls the superclass defaultCase, not the override below, so there is no recursion
        // back into createDefaultView.
        return (ElementAdapter) super.defaultCase(target);
    }

    public ElementAdapter createModelElementView(SCDLModelElement object) {
        return new TabHolder();
    }

    public ElementAdapter createElementView(Element object) {
        return new ProjectViewAllTabs();
    }

    public ElementAdapter createCommentView(Comment object) {
        return new DescriptionTabHolder();
    }

    public ElementAdapter createPackageView(net.dalvavo.scdl.Package object) {
        return new NameTabHolder();
    }

    public ElementAdapter createRequirementView(Requirement object) {
        return new SafetyArchitectureTabHolder();
    }

    public ElementAdapter createRequirementGroupView(RequirementGroup object) {
        return new DefaultTabHolder();
    }

    public ElementAdapter createInteractionView(Interaction object) {
        return new NoAllocationPanelSet();
    }

    public ElementAdapter createRequirementGroupPairingView(RequirementGroupPairing object) {
        return new NoAllocationPanelSet();
    }

    public ElementAdapter createConstraintPairingView(ConstraintPairing object) {
        return new NoAllocationPanelSet();
    }

    /**
     * The override sends every unmatched object through createDefaultView, so the Project check
     * happens before the superclass default.
     */
    @Override
    public Object defaultCase(EObject object) {
        return createDefaultView(object);
    }

    public Object visitConstraintPairing(ConstraintPairing object) {
        return createConstraintPairingView(object);
    }

    public Object visitInteraction(Interaction object) {
        return createInteractionView(object);
    }

    public Object visitRequirementGroup(RequirementGroup object) {
        return createRequirementGroupView(object);
    }

    public Object visitRequirementGroupPairing(RequirementGroupPairing object) {
        return createRequirementGroupPairingView(object);
    }

    public Object visitRequirement(Requirement object) {
        return createRequirementView(object);
    }

    public Object visitElement(Element object) {
        return createElementView(object);
    }

    public Object visitPackage(net.dalvavo.scdl.Package object) {
        return createPackageView(object);
    }

    public Object visitModelElement(SCDLModelElement object) {
        return createModelElementView(object);
    }

    public Object visitComment(Comment object) {
        return createCommentView(object);
    }
}
