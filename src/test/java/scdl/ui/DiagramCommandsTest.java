/*
 * Tests the commands of the diagram editor's context menu. Each test builds a fixed diagram in
 * code: two requirements joined by an interaction edge, two requirement groups, a pairing of those
 * groups with its weight assignments, and an architecture-level override. The popup helper selects
 * edit parts in the view and asks the ContextMenu for its items. The run helper clicks the chosen
 * item and then waits for background jobs and pending Swing events before the test asserts. Any
 * dialog a command opens is answered by a handler registered through TestSupport.onWindow before
 * the command runs.
 */
package scdl.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.golf.widget.ViewSelection;
import net.dalvavo.jomt.jview.DiagramView;
import net.dalvavo.jomt.jview.TreePerspective;
import net.dalvavo.jomt.jview.TreeView;
import net.dalvavo.notation.NotationFactory;
import net.dalvavo.scdl.Interaction;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.RequirementGroup;
import net.dalvavo.scdl.RequirementGroupPairing;
import net.dalvavo.scdl.SCDLFactory;
import net.dalvavo.scdl.SCDLPackage;
import net.dalvavo.scdl.SafetyArchitecture;
import net.dalvavo.scdl.SafetyConcept;
import net.dalvavo.scdl.Weight;
import net.dalvavo.scdl.WeightAssignment;
import net.dalvavo.scdl.notation.SCDLDiagram;
import net.dalvavo.scdl.notation.SCDLDiagramElement;
import net.dalvavo.scdl.notation.SCDLEdge;
import net.dalvavo.scdl.notation.SCDLNotationFactory;
import net.dalvavo.scdl.notation.SCDLNotationPackage;
import net.dalvavo.scdl.notation.SCDLShape;
import net.dalvavo.scdl.ui.view.AsilHistoryDialog;
import net.dalvavo.scdl.ui.view.AsilSelectionDialog;
import net.dalvavo.scdl.ui.view.SCDLDiagramEditorView;
import net.dalvavo.ui.menu.ContextMenu;
import net.dalvavo.ui.model.ContextFactory;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The diagram's context commands, run from the editor's popup menu as the host builds it. */
class DiagramCommandsTest {

    /**
     * The OK text comes from the look and feel, so option pane buttons are matched by their
     * displayed text.
     */
    private static final String OK = UIManager.getString("OptionPane.okButtonText");

    private SafetyConcept root;
    private SCDLDiagram diagram;
    private SafetyArchitecture sa;
    private Requirement r1, r2;
    private RequirementGroup g1, g2;
    private RequirementGroupPairing pairing;
    private SCDLShape s1, s2, gs1;
    private SCDLEdge e1, me, pe;
    private TreeView tree;
    private DiagramView view;
    private ContextMenu menu;

    /**
     * The feature must be a many-valued feature whose value is an EList; the child is returned so
     * it can be used inline.
     */
    @SuppressWarnings("unchecked")
    private static <T extends EObject> T add(EObject owner, EStructuralFeature feature, T child) {
        ((EList<EObject>) owner.eGet(feature)).add(child);
        return child;
    }

    /**
     * Looks up the weight by name in the safety architecture; with no requirements, as in
     * assign("QM"), the assignment covers none.
     */
    private WeightAssignment assign(String weight, Requirement... requirements) {
        WeightAssignment a = SCDLFactory.eINSTANCE.createWeightAssignment();
        a.setAssignedWeight(TestSupport.weight(sa, weight));
        a.getRequirements().addAll(List.of(requirements));
        return a;
    }

    /**
     * Each shape is a top-level diagram child, 100 by 50, visible, showing the one given model
     * element.
     */
    private SCDLShape shape(EObject model, double x, double y) {
        SCDLShape s = SCDLNotationFactory.eINSTANCE.createSCDLShape();
        diagram.getChildElements().add(s);
        s.getModelElements().add(model);
        s.setPosition(NotationFactory.eINSTANCE.createPosition(x, y));
        s.setSize(NotationFactory.eINSTANCE.createSize(100, 50));
        s.setVisible(true);
        return s;
    }

    private SCDLEdge edge(EObject model, SCDLShape from, SCDLShape to) {
        SCDLEdge e = SCDLNotationFactory.eINSTANCE.createSCDLEdge();
        diagram.getChildElements().add(e);
        e.getModelElements().add(model);
        e.setSource(from);
        e.setTarget(to);
        return e;
    }

    /**
     * Requirements and groups are contained directly in the root package, which is what the "model
     * kept" assertions check against.
     */
    private Requirement requirement(String id) {
        Requirement r = add(root, SCDLPackage.Literals.PACKAGE__REQUIREMENTS, SCDLFactory.eINSTANCE.createRequirement());
        r.setId(id);
        return r;
    }

    private RequirementGroup group(String name) {
        RequirementGroup g = add(root, SCDLPackage.Literals.PACKAGE__REQUIREMENT_GROUPS,
                SCDLFactory.eINSTANCE.createRequirementGroup());
        g.setName(name);
        return g;
    }

    /** R1 -> R2 by an interaction; group G1 (holding R2) paired with G2 decomposing D, R2 overridden to C. */
    @BeforeEach
    void openDiagram() throws Exception {
        root = TestSupport.newProject();
        diagram = TestSupport.newDiagram(root);
        sa = DiagramArchitectureUtil.getSafetyArchitecture(diagram);
        // The architecture's weight D is the value the history dialog reports as the safety goal.
        sa.setWeight(TestSupport.weight(sa, "D"));
        r1 = requirement("R1");
        r2 = requirement("R2");
        s1 = shape(r1, 10, 10);
        s2 = shape(r2, 300, 10);
        e1 = edge(add(sa, SCDLPackage.Literals.SAFETY_ARCHITECTURE__INTERACTIONS, SCDLFactory.eINSTANCE.createInteraction()), s1, s2);
        g1 = group("G1");
        g2 = group("G2");
        gs1 = shape(g1, 10, 200);
        // An edge whose model is group G1 itself, from G1's shape to R2's shape; deleting R2's
        // shape removes it too.
        me = edge(g1, gs1, s2);
        pairing = SCDLFactory.eINSTANCE.createRequirementGroupPairing();
        pairing.getRequirementGroups().addAll(List.of(g1, g2));
        // G1 is set as the pairing's requirement group; the redo test checks this setting survives
        // a new decomposition.
        pairing.setRequirementGroup(g1);
        pairing.getWeightAssignments().addAll(List.of(assign("D", r2), assign("QM")));
        sa.getPairings().add(pairing);
        // The shape for G2 is created as an argument, so it is added to the diagram before the
        // edge; the children end up ordered s1, s2, e1, gs1, me, G2's shape, pe.
        pe = edge(pairing, gs1, shape(g2, 300, 200));
        // The architecture-level C for R2 is the override that the history test expects to be
        // marked as in effect.
        sa.getWeightAssignments().add(assign("C", r2));
        view = TestSupport.openEditor(diagram).getDiagramView();
        // The tree is created on the event thread; it is the tree that "Show in Structure Tree"
        // selects in.
        SwingUtilities.invokeAndWait(() -> tree = new TreeView(root, TestSupport.domain().getAdapterFactory()));
        // The menu is built from the first context that the factory creates for the diagram editor
        // view.
        menu = new ContextMenu(new ContextFactory().createContexts(new Class<?>[] {SCDLDiagramEditorView.class}).get(0),
                TestSupport.domain(), ProjectContext.instance, new TreePerspective(tree));
    }

    /** The popup's items for the views of the diagram elements (or the given parts) selected in the editor. */
    private List<JMenuItem> popup(Object... selected) throws Exception {
        List<JMenuItem> items = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            // An edit part is used as it is; any other object is replaced by the view's edit part
            // whose model is that same object, and the lookup fails if none matches.
            List<EditPart> parts = Stream.of(selected).map(o -> o instanceof EditPart ? (EditPart) o
                    : Stream.of(view.getEditParts()).filter(p -> p.getModel() == o).findFirst().orElseThrow()).toList();
            // The view's selection is set to the same parts before the popup is built.
            view.setSelection(parts);
            // Every popup component is cast to a menu item, so a separator or other component here
            // would fail the cast.
            for (Component c : menu.createPopup(new ViewSelection(parts), parts).getComponents()) {
                items.add((JMenuItem) c);
            }
        });
        return items;
    }

    private JMenuItem item(String text, Object... selected) throws Exception {
        return popup(selected).stream().filter(i -> text.equals(i.getText())).findFirst().orElseThrow();
    }

    private void run(String text, Object... selected) throws Exception {
        JMenuItem item = item(text, selected);
        // A disabled item fails the test instead of being clicked silently.
        assertTrue(item.isEnabled());
        SwingUtilities.invokeAndWait(item::doClick);
        // Joining with a null family waits for every scheduled job; the empty invokeAndWait then
        // flushes the events those jobs posted.
        Job.getJobManager().join(null, null);
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static <T> T find(Container c, Class<T> type) {
        return TestSupport.all(c, type).get(0);
    }

    private static void click(Container c, String text) {
        TestSupport.all(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst()
                .orElseThrow().doClick();
    }

    /**
     * Compares the exact EClass, so only labels of exactly that type are counted, not subclasses.
     */
    private static long labels(SCDLDiagramElement de, EClass type) {
        return de.getOwnedElements().stream().filter(l -> l.eClass() == type).count();
    }

    @Test
    void labelTogglesAddTheLabelToEveryTargetLackingItThenRemoveThemAll() throws Exception {
        // Gives s1 an ID label while s2 has none, so the first case starts with a mixed selection.
        run("Show ID", s1);
        Object[][] cases = {{"Show ID", s1, s2, SCDLNotationPackage.Literals.ID_LABEL},
            {"Show Stereotype", s1, s2, SCDLNotationPackage.Literals.KEYWORD_LABEL},
            {"Show Name", e1, pe, SCDLNotationPackage.Literals.NAME_LABEL}};
        for (Object[] c : cases) {
            SCDLDiagramElement a = (SCDLDiagramElement) c[1], b = (SCDLDiagramElement) c[2];
            // The item stays unchecked while any target lacks the label.
            assertFalse(item((String) c[0], a, b).isSelected(), c[0] + " unchecked while a target lacks the label");
            run((String) c[0], a, b);
            // Each target ends up with exactly one such label, so s1, which already had one, does
            // not get a second.
            assertEquals(List.of(1L, 1L), List.of(labels(a, (EClass) c[3]), labels(b, (EClass) c[3])), (String) c[0]);
            // The newest label on the second target shows the same model element as that target.
            SCDLDiagramElement label = b.getLabels().get(b.getLabels().size() - 1);
            assertSame(ModelElementUtil.getModelElement(b), ModelElementUtil.getModelElement(label));
            assertTrue(item((String) c[0], a, b).isSelected(), c[0] + " checked");
            run((String) c[0], a, b);
            assertEquals(List.of(0L, 0L), List.of(labels(a, (EClass) c[3]), labels(b, (EClass) c[3])), (String) c[0]);
        }
    }

    @Test
    void deleteFromDiagramRemovesTheShapeWithItsEdgesAndLabelsButKeepsTheModelUndoably() throws Exception {
        // A label owned by s2, used to check what happens to it when s2 is removed from the
        // diagram.
        var label = add(s2, SCDLNotationPackage.Literals.SCDL_DIAGRAM_ELEMENT__LABELS,
                SCDLNotationFactory.eINSTANCE.createIdLabel());
        Interaction interaction = (Interaction) ModelElementUtil.getModelElement(e1);
        run("Delete from Diagram", s2);
        // Removing s2 also removes the two edges attached to it (e1 and me); the other children
        // keep their order.
        assertEquals(List.of(s1, gs1, pe.getTarget(), pe), diagram.getChildElements());
        // The label remains owned by s2 instead of being moved to the diagram.
        assertSame(s2, label.eContainer());
        assertSame(root, r2.eContainer());
        assertSame(sa, interaction.eContainer());
        // The model is untouched: R2 stays in the pairing's first weight assignment.
        assertTrue(pairing.getWeightAssignments().get(0).getRequirements().contains(r2));
        TestSupport.domain().getCommandStack().undo();
        // Undo restores the original child order, and with it the removed edges.
        assertEquals(List.of(s1, s2, e1, gs1, me, pe.getTarget(), pe), diagram.getChildElements());
        assertSame(s2, e1.getTarget());
    }

    @Test
    void arrangeDepthBringsTheShapeToTheFront() throws Exception {
        run("Bring to Front", s1);
        // Bringing a shape to the front moves it to the last index of the diagram's children.
        assertEquals(diagram.getChildElements().size() - 1, diagram.getChildElements().indexOf(s1));
    }

    @Test
    void setFontSetsTheChosenFontOnTheStyleOfEachShapeAndCancelSetsNothing() throws Exception {
        // The font dialog is recognised as a JDialog that contains a spinner; this first handler
        // answers it with Cancel.
        TestSupport.onWindow(w -> w instanceof JDialog && !TestSupport.all(w, JSpinner.class).isEmpty(),
                w -> click((Container) w, UIManager.getString("OptionPane.cancelButtonText")));
        run("Set Font...", s1);
        // After Cancel the shape still has no local style.
        assertNull(s1.getLocalStyle());
        TestSupport.onWindow(w -> w instanceof JDialog && !TestSupport.all(w, JSpinner.class).isEmpty(), w -> {
            find(w, JComboBox.class).setSelectedItem("Serif");
            find(w, JSpinner.class).setValue(18);
            click((Container) w, OK);
        });
        // With two shapes selected, the chosen font is set on each shape's own style.
        run("Set Font...", s1, s2);
        for (SCDLShape s : List.of(s1, s2)) {
            assertEquals("Serif", s.getLocalStyle().getFontName());
            assertEquals(18, s.getLocalStyle().getFontSize());
        }
    }

    @Test
    void showInStructureTreeSelectsTheModelElement() throws Exception {
        run("Show in Structure Tree", s2);
        // The tree's selection is read on the event thread, where the tree was created.
        SwingUtilities.invokeAndWait(() -> assertSame(r2, tree.getSelectionPath().getLastPathComponent()));
    }

    @Test
    void pasteAfterCopyAddsCopiesShowingTheSameModelElements() throws Exception {
        // Copying both ends of e1 lets the paste copy that edge as well: two shapes and one edge.
        run("Copy", s1, s2);
        int before = diagram.getChildElements().size();
        // a right press on the blank canvas selects the diagram for the context menu
        TestSupport.send(view, MouseEvent.MOUSE_PRESSED, 900, 700, InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
        run("Paste", view.getSelection().toArray());
        List<DiagramElement> added = diagram.getChildElements().subList(before, diagram.getChildElements().size());
        assertEquals(3, added.size());
        SCDLShape copy = (SCDLShape) added.get(0);
        assertNotSame(s1, copy);
        assertEquals(List.of(r1), copy.getModelElements());
        // The pasted shape is offset 20 to the right of the original.
        assertEquals(s1.getPosition().getX() + 20, copy.getPosition().getX());
        SCDLEdge edge = (SCDLEdge) added.get(2);
        assertEquals(List.of(copy, added.get(1)), List.of(edge.getSource(), edge.getTarget()));
        assertEquals(e1.getModelElements(), edge.getModelElements());
        // Pasting copies only notation; the model still has just the two requirements.
        assertEquals(2, TestSupport.all(root, Requirement.class).size());
    }

    @Test
    void redoDecompositionAssignsTheChosenPairOfAsils() throws Exception {
        List<String> offered = new ArrayList<>();
        TestSupport.onWindow(AsilSelectionDialog.class::isInstance, w -> {
            JTable t = find(w, JTable.class);
            for (int r = 0; r < t.getRowCount(); r++) {
                offered.add(((Weight) t.getValueAt(r, 1)).getName() + "/" + ((Weight) t.getValueAt(r, 2)).getName());
            }
            ((JRadioButton) t.getValueAt(1, 0)).setSelected(true);
            click((Container) w, OK);
        });
        run("Redo ASIL Decomposition", pe);
        // For D the dialog offers three splits, listed in this order.
        assertEquals(List.of("A(D)/C(D)", "B(D)/B(D)", "C(D)/A(D)"), offered);
        List<WeightAssignment> assignments = pairing.getWeightAssignments();
        // Choosing B/B sets both of the pairing's assignments to B(D).
        assertEquals(List.of("B(D)", "B(D)"), assignments.stream().map(a -> a.getAssignedWeight().getName()).toList());
        // The first assignment keeps its requirement R2.
        assertEquals(List.of(r2), assignments.get(0).getRequirements());
        assertSame(g1, pairing.getRequirementGroup());
    }

    @Test
    void weightHistoryShowsTheSafetyGoalTheDecompositionAndTheOverrideInEffect() throws Exception {
        List<String> rows = new ArrayList<>();
        TestSupport.onWindow(AsilHistoryDialog.class::isInstance, w -> {
            JTable t = find(w, JTable.class);
            for (int r = 0; r < t.getRowCount(); r++) {
                JLabel weight = (JLabel) t.prepareRenderer(t.getCellRenderer(r, 0), r, 0);
                JLabel source = (JLabel) t.prepareRenderer(t.getCellRenderer(r, 1), r, 1);
                // A row gets a star when its weight cell's background has a red component of 210;
                // only the override row is expected to be starred.
                rows.add(weight.getText() + " " + source.getText() + (weight.getBackground().getRed() == 210 ? " *" : ""));
            }
            click((Container) w, "OK");
        });
        run("ASIL History", s2);
        // The rows are the architecture's D, then the D of the G1–G2 decomposition, then the C
        // override.
        assertEquals(List.of("D Safety goal", "D Decomposition of G1 and G2", "C Override *"), rows);
    }

    @Test
    void anEmptySelectionALabelAndTheDiagramGetOnlyTheCommandsThatTakeThem() throws Exception {
        var label = add(s1, SCDLNotationPackage.Literals.SCDL_DIAGRAM_ELEMENT__LABELS,
                SCDLNotationFactory.eINSTANCE.createIdLabel());
        // The label is bound to R1 so that commands which need a model element can act on it.
        ModelElementUtil.setModelElement(label, r1);
        // With nothing selected, the popup has no items at all.
        assertEquals(List.of(), popup());
        assertEquals(List.of("ASIL History", "Set Font..."),
                popup(new IdLabelEditPart(label)).stream().map(JMenuItem::getText).toList());
        // With the diagram itself selected, only Paste is offered.
        assertEquals(List.of("Paste"), popup(diagram).stream().map(JMenuItem::getText).toList());
    }
}
