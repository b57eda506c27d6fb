/*
 * Creates a requirement shape connected to an existing diagram element through a relation edge.
 * createCommand builds the relation through RequirementPairingCommand and, when allowed, chains
 * the allocation of the requirement to the parent Element. postExecute selects the new shape
 * together with its other connected edges and can start in-place editing. setEdge supplies the
 * edge that is excluded from that selection.
 */
package net.dalvavo.scdl.ui.control;

import scdl.ui.CollectionUtil;
import scdl.ui.EditPart;
import scdl.ui.ModelElementUtil;
import scdl.ui.NotationModel;
import scdl.ui.ShapeLookup;
import scdl.ui.AppState;
import scdl.ui.WeightSyncCommand;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.dalvavo.emf.common.ecore.EObjectUtil;
import net.dalvavo.jomt.jview.DiagramView;
import net.dalvavo.scdl.Element;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.RequirementUtil;
import net.dalvavo.scdl.notation.SCDLEdge;
import net.dalvavo.ui.control.CreateShapeCommand;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.UnexecutableCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class CreateSCDLRequirementCommand extends CreateShapeCommand {

    private SCDLEdge edge;

    public void setEdge(SCDLEdge edge) {
        this.edge = edge;
    }

    @Override
    public Command createCommand(TransactionalEditingDomain ed) {
        if (createdShape == null || parentElement == null) {
            // Without a created shape or a parent, the whole creation is refused.
            return UnexecutableCommand.INSTANCE;
        }
        Command result = RequirementPairingCommand.createRelationCommand(ed, diagramContext, parentElement, createdShape, edge, location);
        Requirement requirement = ModelElementUtil.getModelElementOfType(createdShape, Requirement.class);
        Element owner = ModelElementUtil.getModelElementOfType(parentElement, Element.class);

        if (requirement == null || owner == null) {
            // Without a requirement or an owning Element, only the relation is created.
            return result;
        }
        if (canLinkRequirement(ed, requirement)) {
            // chain runs the allocation after the relation command.
            result = result.chain(new WeightSyncCommand(ed, requirement, null, owner, true));
        }
        return result;
    }

    @Override
    protected void postExecute() {
        List<?> edges = Lists.newArrayList(Iterables.concat(
            ModelElementUtil.getSourceEdges(createdShape), ModelElementUtil.getTargetEdges(createdShape)));
        // The edge given through setEdge is left out. If no other edge touches the new shape, the
        // default post-processing applies.
        edges.remove(this.edge);
        if (edges.isEmpty()) {
            super.postExecute();
            return;
        }
        DiagramView v = AppState.instance.getCurrentView();
        Iterable<NotationModel> added = ShapeLookup.getShapes(createdShape);
        // Selects the edit parts whose model is one of the remaining edges or the created shape
        // itself.
        List<EditPart> others = CollectionUtil.streamOfType(Arrays.asList(v.getEditParts()), EditPart.class)
            .filter(part -> edges.contains(part.getModel())
                || part.getModel() == createdShape)
            .collect(Collectors.toList());
        v.setSelection(others);
        if (editOnCreate) {
            // Editing starts on the first notation model found for the shape; if there is none, no
            // editing starts.
            NotationModel au = Iterables.getFirst(added, null);
            if (au != null) {
                au.setSelected(true);
                au.refresh();
                v.startEditing();
            }
        }
    }


    private boolean canLinkRequirement(EditingDomain ed, Requirement req) {
        // An attached requirement is linked only if it is creatable. A detached one is linked only
        // if nothing references it.
        if (EObjectUtil.isAttached(ed, req)) {
            return req.isCreatable();
        }
        return !RequirementUtil.isReferenced(req);
    }
}
