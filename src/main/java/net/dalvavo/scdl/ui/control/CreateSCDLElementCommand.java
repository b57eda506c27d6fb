/*
 * Creates an SCDL shape and, when a size was given and the new shape shows an Element, turns it
 * into a group around the shapes lying fully inside its rectangle. createCommand chains the base
 * creation, the allocation of a new requirement to the enclosing Element, a resize and the
 * grouping command. buildCreateCommand uses collectShapes to find the enclosed shapes. It
 * re-parents their model elements and their shapes, moves each shape by computeOffset,
 * re-allocates requirements, and registers the shapes in a layout context stored on
 * diagramContext. setSize must be called before createCommand for the resize and grouping steps to
 * happen.
 */
package net.dalvavo.scdl.ui.control;

import scdl.ui.CommandContext;
import scdl.ui.LayoutContext;
import scdl.ui.LayoutFactory;
import scdl.ui.GeometryConverter;
import scdl.ui.ModelElementUtil;
import scdl.ui.MoveCommandFactory;
import scdl.ui.ResizeCommandFactory;
import scdl.ui.ShapeUtil;
import scdl.ui.WeightSyncCommand;

import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.dalvavo.dd.dc.Bounds;
import net.dalvavo.dd.dc.Dimension;
import net.dalvavo.dd.di.DIPackage;
import net.dalvavo.dd.di.Diagram;
import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.dd.di.Shape;
import net.dalvavo.emf.common.ecore.EObjectUtil;
import net.dalvavo.golf.geom2D.Rectangle;
import net.dalvavo.notation.NotationFactory;
import net.dalvavo.notation.Vector;
import net.dalvavo.scdl.Element;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.SCDLModelElement;
import net.dalvavo.scdl.SCDLPackage;
import net.dalvavo.scdl.notation.SCDLDiagramElement;
import net.dalvavo.scdl.notation.SCDLLabel;
import net.dalvavo.scdl.notation.SCDLNotationPackage;
import net.dalvavo.scdl.notation.SCDLShape;
import net.dalvavo.ui.control.CreateShapeCommand;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.command.IdentityCommand;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class CreateSCDLElementCommand extends CreateShapeCommand {

    /**
     * Null means no resize and no grouping; only setSize assigns it.
     */
    private Dimension size;

    public void setSize(Dimension size) {
        this.size = size;
    }

    @Override
    public Command createCommand(TransactionalEditingDomain te) {
        CompoundCommand result = new CompoundCommand();
        result.append(super.createCommand(te));
        // A requirement drawn inside an element is allocated to it.
        Requirement requirement = ModelElementUtil.getModelElementOfType(createdShape, Requirement.class);
        Element owner = ModelElementUtil.getModelElementOfType(parentElement, Element.class);
        if (requirement != null && owner != null) {
            result.append(new WeightSyncCommand(te, requirement, null, owner, true));
        }
        if (this.size != null) {
            // The resize runs before the grouping command, so the group has its final size when
            // the shapes are moved into it.
            result.append(ResizeCommandFactory.createResizeCommand(te, diagramContext, createdShape, size));
            // Only a new element takes the shapes inside it.
            if (ModelElementUtil.isModelElementOfType(createdShape, Element.class)) {
                result.append(buildCreateCommand(te, createdShape));
            }
        }
        // unwrap returns the single appended command itself when only the base creation was added.
        return result.unwrap();
    }

    private Command buildCreateCommand(EditingDomain ed, Shape newGroup) {
        CompoundCommand cc = new CompoundCommand();
        Element newElement = ModelElementUtil.getModelElementOfType(newGroup, Element.class);
        // The search starts at the whole Diagram containing the parent, not at the parent shape.
        // Shapes anywhere on the diagram can be captured if they lie inside the rectangle.
        Diagram dia = EObjectUtil.getAncestor(Diagram.class, parentElement);
        // For example, location (100, 50) and size 200 x 80 select x 100 to 300 and y 50 to 130.
        Rectangle selectedArea = new Rectangle(location.getX(), location.getY(),
                size.getWidth(), size.getHeight());
        List<SCDLShape> inChildren = collectShapes(dia, selectedArea);
        if (inChildren.isEmpty()) {
            // cc is still empty at this point, so IdentityCommand.INSTANCE is returned as a no-op.
            return cc.isEmpty() ? IdentityCommand.INSTANCE : cc.unwrap();
        }

        // set parent element
        List<Element> elements = inChildren.stream()
                .map(sh -> ModelElementUtil.getModelElement(sh))
                .filter(el -> el instanceof Element)
                .map(el -> (Element) el)
                .distinct().collect(Collectors.toList());
        if (!elements.isEmpty()) {
            // Each element is first removed from its current container and then added to the new
            // Element's elements feature, so it has a single owner.
            cc.append(RemoveCommand.create(ed, elements));
            cc.append(AddCommand.create(ed, newElement, SCDLPackage.Literals.ELEMENT__ELEMENTS, elements));
        }

        // set parent shape
        cc.append(RemoveCommand.create(ed, inChildren));
        // The shapes themselves get the same treatment and become children of the new group shape.
        cc.append(AddCommand.create(ed, newGroup, SCDLNotationPackage.Literals.CHILDREN, inChildren));

        // move shapes
        for (SCDLShape sh : inChildren) {
            // Each shape gets its own move, because the offset depends on the container it came
            // from.
            cc.append(MoveCommandFactory.createMoveCommand(ed, diagramContext, newGroup,
                    computeOffset(selectedArea, sh.getContainer()), Collections.singleton(sh)));
        }

        // set parent of requirement
        for (SCDLShape sh : inChildren) {
            Requirement r = ModelElementUtil.getModelElementOfType(sh, Requirement.class);
            if (r == null) {
                continue;
            }
            // Requirements lying inside the area are re-allocated to the new Element in the same
            // way a newly drawn requirement is allocated.
            cc.append(new WeightSyncCommand(ed, r, null, newElement, true));
        }
        addShapesToDiagram(ed, cc, inChildren, newGroup);

        return cc.isEmpty() ? IdentityCommand.INSTANCE : cc.unwrap();
    }

    private void addShapesToDiagram(EditingDomain ed, CompoundCommand cc, List<SCDLShape> inChildren, Shape newGroup) {
        // create layout context
        LayoutContext layoutCtx = new LayoutFactory().createLayoutContext();
        ((CommandContext) diagramContext).putAttribute(LayoutContext.class, layoutCtx);
        // register the moved shapes with the new group
        for (SCDLShape sh : Iterables.filter(inChildren, SCDLShape.class)) {
            // Each moved shape is recorded with the new group as its diagram-element owner.
            layoutCtx.addLayoutItem(sh, DIPackage.Literals.DIAGRAM_ELEMENT_OWNER, newGroup);
        }
    }

    private List<SCDLShape> collectShapes(DiagramElement de, Rectangle selectedArea) {
        List<SCDLShape> selected = new ArrayList<>();
        // A shape fully inside the area is taken whole, and its children are not visited
        // separately. A shape only partly inside is searched recursively. An invalid shape is
        // skipped together with all its children.
        for (SCDLShape sh : Iterables.filter(de.getChildElements(), SCDLShape.class)) {
            if (!isValidShape(sh)) {
                continue;
            }
            if (selectedArea.contains(GeometryConverter.toRegion(sh.getShapeBounds()))) {
                selected.add(sh);
            } else {
                selected.addAll(collectShapes(sh, selectedArea));
            }
        }
        return selected;
    }

    private Vector computeOffset(Rectangle groupArea, SCDLDiagramElement container) {
        // The offset is the container's position minus the group origin. For a group at (100, 50)
        // and a container at (120, 70), the offset is (20, 20). For a container that is not an
        // SCDLShape, such as the diagram, it is (-100, -50).
        double offsetx = -groupArea.getX();
        double offsety = -groupArea.getY();

        if (container instanceof SCDLShape) {
            Bounds bounds = new LayoutFactory().getBounds(container);
            offsetx += bounds.getX();
            offsety += bounds.getY();
        }
        return NotationFactory.eINSTANCE.createVector(offsetx, offsety);
    }

    /**
     * Labels, hidden shapes, and shapes whose model element is neither an Element nor a creatable
     * Requirement are never grouped.
     */
    private boolean isValidShape(SCDLShape sh) {
        if (sh instanceof SCDLLabel) {
            return false;
        }
        if (ShapeUtil.isHidden(sh)) {
            return false;
        }
        SCDLModelElement modelElement = ModelElementUtil.getModelElementOfType(sh, SCDLModelElement.class);
        if (modelElement instanceof Element) {
            return true;
        } else if (modelElement instanceof Requirement) {
            Requirement req = (Requirement) modelElement;
            return req.isCreatable();
        }
        return false;
    }
}
