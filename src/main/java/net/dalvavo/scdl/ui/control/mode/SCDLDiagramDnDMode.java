/*
 * Installs a Swing TransferHandler on the diagram view when the mode is attached, and accepts only
 * drops that carry a Selection flavor. importData converts the drop point from view pixels to
 * world coordinates through the viewport, then passes the selected objects to drop. drop takes the
 * first element hit at that point and dispatches one CreateSCDLRequirementCommand for each
 * Requirement among the objects. The container, the context and the optional edge all come from
 * that single hit.
 */
package net.dalvavo.scdl.ui.control.mode;

import scdl.ui.CommandContext;
import scdl.ui.EditPart;
import scdl.ui.GeometryConverter;
import scdl.ui.ModelElementUtil;

import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.List;

import javax.swing.TransferHandler;

import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.golf.control.CommandEvent;
import net.dalvavo.golf.geom2D.Point2D;
import net.dalvavo.golf.widget.Selection;
import net.dalvavo.jomt.jcontrol.mode.DiagramMode;
import net.dalvavo.jomt.jview.DiagramView;
import net.dalvavo.scdl.Element;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.notation.SCDLEdge;
import net.dalvavo.scdl.notation.SCDLNotationFactory;
import net.dalvavo.scdl.notation.SCDLShape;
import net.dalvavo.scdl.ui.control.CreateSCDLRequirementCommand;

/**
 * Takes requirements dropped on the diagram view, as a dragged project-tree Selection: each gets a
 * new shape at the drop point, inside the element shape dropped on, or on the interaction dropped
 * on, between its ends.
 */
public class SCDLDiagramDnDMode extends DiagramMode {

    @Override
    public void attach(DiagramView view) {
        super.attach(view);
        // setTransferHandler replaces whatever handler the view had before.
        view.setTransferHandler(new TransferHandler() {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean canImport(TransferSupport support) {
                // Clipboard pastes are refused because isDrop is false for them, and so is any
                // drop without the Selection flavor.
                return support.isDrop() && support.isDataFlavorSupported(Selection.FLAVOR);
            }

            @Override
            public boolean importData(TransferSupport support) {
                java.awt.Point p = support.getDropLocation().getDropPoint();
                try {
                    // getTransferData is evaluated before drop is called, so when it throws,
                    // nothing is dispatched and false is returned.
                    drop(((Selection) support.getTransferable().getTransferData(Selection.FLAVOR)).getSelected(),
                            new Point2D(viewport.toWorldCoordX(p.x), viewport.toWorldCoordY(p.y)));
                } catch (UnsupportedFlavorException | IOException e) {
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Creates a shape for each requirement among the objects at the world point.
     */
    void drop(List<?> objects, Point2D point) {
        // Only the first hit is used; with no hits, hit is null.
        List<EditPart> hits = queryElements(point, 3, false);
        DiagramElement hit = hits.isEmpty() ? null : (DiagramElement) hits.get(0).getModel();
        for (Object object : objects) {
            // Objects that are not requirements are skipped: a drop of two requirements and one
            // element dispatches two commands.
            if (!(object instanceof Requirement)) {
                continue;
            }
            SCDLShape shape = SCDLNotationFactory.eINSTANCE.createSCDLShape();
            ModelElementUtil.setModelElement(shape, (Requirement) object);
            CreateSCDLRequirementCommand command = new CreateSCDLRequirementCommand();
            command.setShape(shape);
            // Every requirement in one drop gets the same location.
            command.setLocation(GeometryConverter.toPoint(point));
            command.setContext(new CommandContext(getModel(), diagramView, point, hit));
            // The hit shape becomes the container only when its model element is an Element;
            // otherwise the diagram is the container, which includes the case where an edge is
            // hit.
            command.setContainer(ModelElementUtil.isModelElementOfType(hit, Element.class) ? hit : getModel());
            // An edge hit is passed as well, alongside the diagram as container, so the command
            // can place the shape on that interaction.
            if (hit instanceof SCDLEdge) {
                command.setEdge((SCDLEdge) hit);
            }
            // Each requirement is dispatched as its own command event.
            dispatch(new CommandEvent(diagramView, ActionEvent.ACTION_PERFORMED, "CreateSCDLRequirement", command, 0));
        }
    }
}
