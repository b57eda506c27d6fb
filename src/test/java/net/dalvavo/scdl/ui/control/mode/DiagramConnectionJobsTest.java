/*
 * Tests the diagram editor's connection tools and drop handling against a real editor. Each editor
 * is opened on a new project with two requirement shapes and one requirement group drawn by band
 * gestures. Each test presses a toolbar tool and performs press-and-release gestures through
 * connect, then compares the edges and model objects that appear, including refused gestures that
 * add no edge. The group-pairing tests answer the ASIL selection dialog from a window handler, and
 * the drop tests hand a requirement straight to a SCDLDiagramDnDMode attached to the view. The
 * editor window is disposed after each test.
 */
package net.dalvavo.scdl.ui.control.mode;

import static net.dalvavo.scdl.ui.control.mode.DiagramEditorJobsTest.KEY;
import static net.dalvavo.scdl.ui.control.mode.DiagramEditorJobsTest.band;
import static net.dalvavo.scdl.ui.control.mode.DiagramEditorJobsTest.clickAt;
import static net.dalvavo.scdl.ui.control.mode.DiagramEditorJobsTest.model;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import scdl.ui.DiagramArchitectureUtil;
import scdl.ui.TestSupport;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.golf.geom2D.Point2D;
import net.dalvavo.jomt.jview.DiagramEditor;
import net.dalvavo.jomt.jview.DiagramView;
import net.dalvavo.notation.RightAngleLine;
import net.dalvavo.scdl.ASIL;
import net.dalvavo.scdl.Element;
import net.dalvavo.scdl.Interaction;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.RequirementGroup;
import net.dalvavo.scdl.RequirementGroupPairing;
import net.dalvavo.scdl.SCDLFactory;
import net.dalvavo.scdl.SCDLPackage;
import net.dalvavo.scdl.SafetyArchitecture;
import net.dalvavo.scdl.SafetyConcept;
import net.dalvavo.scdl.WeightAssignment;
import net.dalvavo.scdl.notation.SCDLDiagram;
import net.dalvavo.scdl.notation.SCDLEdge;
import net.dalvavo.scdl.notation.SCDLShape;
import net.dalvavo.scdl.ui.view.AsilSelectionDialog;

import org.eclipse.emf.edit.command.AddCommand;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The diagram editor: lines between shapes, pairings, and requirements dropped on the diagram. */
class DiagramConnectionJobsTest {

    private SafetyConcept root;
    private SCDLDiagram diagram;
    /**
     * The safety architecture of the diagram, which receives the interactions and pairings made by
     * the tools.
     */
    private SafetyArchitecture architecture;
    private DiagramEditor editor;
    private DiagramView view;
    /**
     * r1 is drawn at 50,50 to 170,110, r2 at 350,50 to 470,110 and g1 at 50,300 to 170,360; later
     * points and band positions avoid them.
     */
    private SCDLShape r1;
    private SCDLShape r2;
    private SCDLShape g1;

    @BeforeEach
    void openEditorWithTwoRequirementsAndGroup() throws Exception {
        root = TestSupport.newProject();
        diagram = TestSupport.newDiagram(root);
        architecture = DiagramArchitectureUtil.getSafetyArchitecture(diagram);
        editor = TestSupport.openEditor(diagram);
        view = editor.getDiagramView();
        TestSupport.click(editor, KEY + "requirement");
        r1 = band(view, 50, 50, 170, 110);
        r2 = band(view, 350, 50, 470, 110);
        TestSupport.click(editor, KEY + "requirement_group");
        g1 = band(view, 50, 300, 170, 360);
    }

    @AfterEach
    void close() {
        // Disposing the window that holds the editor keeps one test's editor from catching the
        // next test's gestures.
        SwingUtilities.getWindowAncestor(editor).dispose();
    }

    @Test
    void interactionJoinsTwoRequirementsAndRefusesOtherEnds() throws Exception {
        TestSupport.click(editor, KEY + "interaction");
        // A group cannot be either end of an interaction.
        assertNull(connect(g1, r1));
        assertNull(connect(r1, g1));
        SCDLEdge edge = connect(r1, r2);

        Interaction interaction = model(edge, Interaction.class);
        assertEquals(List.of(r1, r2), List.of(edge.getSource(), edge.getTarget()));
        assertEquals(List.of(model(r1, Requirement.class), model(r2, Requirement.class)),
                List.of(interaction.getSource(), interaction.getTarget()));
        // An interaction is drawn with a right-angle line.
        assertInstanceOf(RightAngleLine.class, edge.getLineConstraint());
        assertEquals(List.of(interaction), architecture.getInteractions());
    }

    @Test
    void constraintPairingJoinsGroupToRequirementAndRefusesOtherEnds() throws Exception {
        TestSupport.click(editor, KEY + "element");
        SCDLShape element = band(view, 600, 300, 720, 360);
        TestSupport.click(editor, KEY + "constraint_pairing");
        // A constraint pairing is refused between an element and a group, and between two
        // requirements.
        assertNull(connect(element, g1));
        assertNull(connect(r1, r2));
        SCDLEdge edge = connect(r1, g1);

        // Although the drag ran from r1 to g1, the edge runs from the group to the requirement,
        // and its model element is the group itself.
        assertEquals(List.of(g1, r1), List.of(edge.getSource(), edge.getTarget()));
        assertEquals(List.of(model(g1, RequirementGroup.class)), edge.getModelElements());
    }

    @Test
    void commentAnchorFromTheCommentToolJoinsCommentAndShape() throws Exception {
        TestSupport.click(editor, KEY + "comment");
        // The comment tool places a comment with a single click; it is the fourth child of the
        // diagram, after r1, r2 and g1.
        clickAt(view, 600, 500);
        SCDLShape comment = (SCDLShape) diagram.getChildElements().get(3);
        // The comment's first tool, index 0, starts the anchor mode.
        pressTool(comment, 0);
        SCDLEdge edge = connect(r2, comment);

        // The anchor runs from the comment to r2 whatever the drag direction, and it carries no
        // model element.
        assertEquals(List.of(comment, r2), List.of(edge.getSource(), edge.getTarget()));
        assertTrue(edge.getModelElements().isEmpty());
        assertClickSelects(r1);
    }

    @Test
    void groupPairingOffersAsilPairsOfDGroupAndRecordsTheChosenOne() throws Exception {
        // Each offered row pairs two ASILs for the architecture's weight D; row 1, "B(D) B(D)", is
        // chosen.
        SCDLShape g2 = pairableGroups();
        List<String> offered = new ArrayList<>();
        answerAsilDialog(offered, 1, "OK");
        SCDLEdge edge = connect(g1, g2);

        assertEquals(List.of("A(D) C(D)", "B(D) B(D)", "C(D) A(D)"), offered);
        RequirementGroupPairing pairing = model(edge, RequirementGroupPairing.class);
        assertEquals(List.of(pairing), architecture.getPairings());
        assertSame(model(g1, RequirementGroup.class), pairing.getRequirementGroup());
        assertEquals(List.of(model(g1, RequirementGroup.class), model(g2, RequirementGroup.class)),
                pairing.getRequirementGroups());
        // There is one weight assignment per group, holding that group's requirement, and both get
        // the chosen B(D).
        List<WeightAssignment> assignments = pairing.getWeightAssignments();
        assertEquals(List.of(List.of(model(r1, Requirement.class)), List.of(model(r2, Requirement.class))),
                assignments.stream().map(WeightAssignment::getRequirements).collect(Collectors.toList()));
        assertEquals(List.of("B(D)", "B(D)"), assignments.stream().map(a -> a.getAssignedWeight().getName())
                .collect(Collectors.toList()));

        assertClickSelects(r1);
        // A single undo removes both the pairing and its edge, so the gesture is one command on
        // the stack.
        TestSupport.domain().getCommandStack().undo();
        assertTrue(architecture.getPairings().isEmpty());
        assertTrue(TestSupport.all(diagram, SCDLEdge.class).stream().noneMatch(edge::equals));
    }

    @Test
    void cancelledGroupPairingLeavesNothingAttached() throws Exception {
        SCDLShape g2 = pairableGroups();
        answerAsilDialog(new ArrayList<>(), -1, "CANCEL");

        // Cancelling without choosing a row adds no edge and leaves no pairing anywhere in the
        // project.
        assertNull(connect(g1, g2));
        assertTrue(TestSupport.all(root, RequirementGroupPairing.class).isEmpty());
        assertClickSelects(r1);
    }

    @Test
    void requirementDroppedOnInteractionSplitsIt() throws Exception {
        TestSupport.click(editor, KEY + "interaction");
        SCDLEdge interaction = connect(r1, r2);
        // The requirement is dropped on the centre of the interaction's edge.
        Requirement dropped = drop(DiagramView.getCenter(interaction));

        SCDLShape shape = TestSupport.all(diagram, SCDLShape.class).stream()
                .filter(s -> model(s, Requirement.class) == dropped).findFirst().orElseThrow();
        // The edge r1 to r2 is replaced by r1 to the new shape and the new shape to r2; a set is
        // used because edge order is not fixed.
        assertEquals(Set.of(List.of(r1, shape), List.of(shape, r2)), TestSupport.all(diagram, SCDLEdge.class).stream()
                .map(e -> List.of(e.getSource(), e.getTarget())).collect(Collectors.toSet()));
        assertEquals(2, architecture.getInteractions().size());
    }

    @Test
    void requirementDroppedOnElementBelongsToIt() throws Exception {
        TestSupport.click(editor, KEY + "element");
        // The element's band, 600,300 to 800,400, contains the drop point 700,350.
        SCDLShape element = band(view, 600, 300, 800, 400);
        Requirement dropped = drop(new Point2D(700, 350));

        // The new shape is nested in the element's shape, and the requirement is set to that
        // element and marked allocated.
        SCDLShape shape = (SCDLShape) element.getChildElements().get(0);
        assertSame(dropped, model(shape, Requirement.class));
        assertSame(model(element, Element.class), dropped.getElement());
        assertTrue(dropped.isAllocated());
    }

    /** Presses on an element's centre and releases on another's in the active mode; the new edge or null. */
    private SCDLEdge connect(DiagramElement from, DiagramElement to) throws Exception {
        // The new edge is found by removing the edges that existed before; a refused gesture
        // leaves nothing, and null is returned.
        List<SCDLEdge> before = TestSupport.all(diagram, SCDLEdge.class);
        TestSupport.connect(view, from, to);
        List<SCDLEdge> added = TestSupport.all(diagram, SCDLEdge.class);
        added.removeAll(before);
        return added.isEmpty() ? null : added.get(0);
    }

    /** Selects the shape and presses the tool of its index beside it, as a user starts a shape's mode. */
    private void pressTool(SCDLShape shape, int index) throws Exception {
        // Select mode is pressed first; a press and release on the shape's own centre selects it,
        // so its tools are shown.
        TestSupport.click(editor, KEY + "select");
        TestSupport.connect(view, shape, shape);
        Rectangle2D bounds = DiagramView.getBounds(shape);
        // Tool buttons sit 12 px right of the shape, 20 px apart from 8 px below its top. For g1's
        // band 50,300 to 170,360, tool 1 is pressed at 182,328 if its bounds match that band.
        TestSupport.drag(view, bounds.getMaxX() + 12, bounds.getY() + 20 * index + 8, bounds.getMaxX() + 12,
                bounds.getY() + 20 * index + 8);
    }

    /** A shape's tool is done after its gesture: a click on another shape selects that shape. */
    private void assertClickSelects(SCDLShape shape) throws Exception {
        TestSupport.connect(view, shape, shape);
        // The selection must be exactly that shape, compared through each selected part's model.
        assertEquals(List.of(shape), view.getSelection().stream().map(p -> p.getModel()).collect(Collectors.toList()));
    }

    /** A second group with r2 as member, r1 the first group's, weight D, and the group-pairing tool of g1 pressed. */
    private SCDLShape pairableGroups() throws Exception {
        TestSupport.click(editor, KEY + "requirement_group");
        SCDLShape g2 = band(view, 350, 300, 470, 360);
        // In constraint-pairing mode, r1 joins g1 and r2 joins g2, so each group has one member
        // requirement.
        TestSupport.click(editor, KEY + "constraint_pairing");
        connect(r1, g1);
        connect(r2, g2);
        // Weight D must exist in the weight group; it becomes the architecture's weight that the
        // dialog splits into pairs.
        architecture.setWeight(architecture.getWeightGroup().getWeights().stream()
                .filter(w -> w.getName().equals("D")).findFirst().orElseThrow());
        // Tool 1 of g1 is the group-pairing tool, so the next gesture from g1 to g2 opens the ASIL
        // dialog.
        pressTool(g1, 1);
        return g2;
    }

    /** Once the ASIL dialog shows: records its rows, chooses one (none if negative) and presses a button. */
    private void answerAsilDialog(List<String> offered, int row, String button) {
        // The handler must be registered before the gesture that opens the dialog. Column 0 holds
        // radio buttons and columns 1 and 2 the two ASILs of a row.
        TestSupport.onWindow(AsilSelectionDialog.class::isInstance, dialog -> {
            JTable table = TestSupport.all(dialog, JTable.class).get(0);
            for (int i = 0; i < table.getRowCount(); i++) {
                offered.add(((ASIL) table.getValueAt(i, 1)).getName() + " "
                        + ((ASIL) table.getValueAt(i, 2)).getName());
            }
            if (row >= 0) {
                ((JRadioButton) table.getValueAt(row, 0)).doClick();
            }
            // The button is matched by its action command, such as "OK" or "CANCEL", not by its
            // text.
            TestSupport.all(dialog, JButton.class).stream().filter(b -> button.equals(b.getActionCommand()))
                    .findFirst().orElseThrow().doClick();
        });
    }

    /** A new requirement of the package, dropped at the point as the view's transfer handler hands it on. */
    private Requirement drop(Point2D at) throws Exception {
        Requirement requirement = SCDLFactory.eINSTANCE.createRequirement();
        // The requirement is added to the package through the command stack, so it is in the model
        // before the drop.
        TestSupport.domain().getCommandStack().execute(AddCommand.create(TestSupport.domain(), root,
                SCDLPackage.Literals.PACKAGE__REQUIREMENTS, requirement));
        // A fresh mode attached to the view stands in for the one the transfer handler would use.
        SCDLDiagramDnDMode mode = new SCDLDiagramDnDMode();
        mode.attach(view);
        // The drop runs on the event thread, as a drop from the transfer handler would.
        SwingUtilities.invokeAndWait(() -> mode.drop(List.of(requirement), at));
        return requirement;
    }
}
