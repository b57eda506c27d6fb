/*
 * Checks the property pane adapted from each kind of selected object: which tabs it shows, and
 * that edits made in its fields, lists, combos, checkboxes and stereotype dialogs reach the model.
 * Those edits go through the editing domain's command stack, so undo reverts both the model and
 * the widgets. Each test starts from a project with a diagram, that diagram's architecture, one
 * requirement shown on the diagram and an element named ECU. All widget work runs on the Swing
 * event thread through edt, which also drains events queued by the action. Model changes go
 * through run and undo, and background jobs are joined by jobs(), before anything is asserted.
 * Every window made through frame() is kept and disposed after the test.
 */
package scdl.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import net.dalvavo.dd.di.DIPackage;
import net.dalvavo.golf.widget.FrameWidget;
import net.dalvavo.jomt.jview.MainWindow;
import net.dalvavo.jomt.jview.MessageDialogs;
import net.dalvavo.jomt.jview.ModalDialog;
import net.dalvavo.scdl.Comment;
import net.dalvavo.scdl.Element;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.RequirementGroup;
import net.dalvavo.scdl.SCDLFactory;
import net.dalvavo.scdl.SCDLModelElement;
import net.dalvavo.scdl.SafetyArchitecture;
import net.dalvavo.scdl.SafetyConcept;
import net.dalvavo.scdl.WeightAssignment;
import net.dalvavo.scdl.notation.SCDLDiagram;
import net.dalvavo.scdl.notation.SCDLNotationFactory;
import net.dalvavo.scdl.notation.SCDLShape;
import net.dalvavo.scdl.ui.view.ProjectPropertiesGroupDialog;
import net.dalvavo.scdl.ui.view.SelectElementDialog;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static net.dalvavo.scdl.SCDLPackage.Literals.*;
import static scdl.ui.TestSupport.weight;

/** The property pane of the selection, as the host shows it, and the edits made in its tabs. */
class PropertyPaneTest {

    /**
     * Holds every frame and dialog the test opens, so that close can dispose them all.
     */
    private final List<Window> windows = new ArrayList<>();
    private TransactionalEditingDomain domain;
    private SafetyConcept root;
    private SCDLDiagram diagram;
    private SafetyArchitecture sa;
    private Requirement req;
    private Element ecu;
    private SCDLShape shape;

    @BeforeEach
    void newProject() {
        root = TestSupport.newProject();
        domain = TestSupport.domain();
        diagram = TestSupport.newDiagram(root);
        sa = DiagramArchitectureUtil.getSafetyArchitecture(diagram);
        req = add(PACKAGE__REQUIREMENTS, SCDLFactory.eINSTANCE.createRequirement());
        ecu = add(PACKAGE__ELEMENTS, SCDLFactory.eINSTANCE.createElement());
        ecu.setName("ECU");
        // The requirement is shown on the diagram so that the shape's pane can be compared with
        // the requirement's own pane.
        shape = show(diagram, req);
    }

    @AfterEach
    void close() throws Exception {
        // Windows are disposed on the event thread because Swing components are touched only
        // there.
        edt(() -> windows.forEach(Window::dispose));
    }

    @Test
    void showsTheTabsOfEachKindInTheHoldersOrder() throws Exception {
        Comment comment = add(PACKAGE__OWNED_ELEMENTS, SCDLFactory.eINSTANCE.createComment());
        RequirementGroup group = add(PACKAGE__REQUIREMENT_GROUPS, SCDLFactory.eINSTANCE.createRequirementGroup());
        // The expected string is the pane class's simple name followed by List.toString of the tab
        // class names, in tab order.
        String requirementTabs = "SafetyArchitectureTabHolder[SafetyArchitectureTab, StereotypeTab, DefaultTab, AllocationTab]";
        assertEquals(requirementTabs, tabs(req));
        // A shape showing a requirement gets the same pane and tabs as the requirement itself.
        assertEquals(requirementTabs, tabs(shape));
        assertEquals("ProjectViewAllTabs[WeightTab, AllocationRequirementTab, DefaultTab, AllocationTab]", tabs(ecu));
        assertEquals("DescriptionTabHolder[DescriptionTab]", tabs(comment));
        assertEquals("NameTabHolder[NameTab, DefaultTab]", tabs(root));
        assertEquals("DefaultTabHolder[ProjectViewBaseTab, StereotypeTab]", tabs(group));
        assertEquals("DefaultPanelSet[SafetyGoalsTab]", tabs(diagram));
    }

    @Test
    void editsNameIdAndCommentTextUndoably() throws Exception {
        ElementAdapter pane = pane(req);
        JTextComponent name = (JTextComponent) row(pane, 0, Messages.projectview_base_tab_name_label);
        // No action event is posted for the name field, unlike in enter below. The typed text and
        // the switch to tab 1 happen in one event-thread step, and the name is expected in the
        // model only after that step.
        edt(() -> {
            name.setText("Brake request");
            pane.setSelectedIndex(1);
        });
        assertEquals("Brake request", req.getName());
        undo();
        assertNull(req.getName());
        // Undo sets the model name back to null, while the field shows an empty string.
        assertEquals("", name.getText());

        RequirementGroup group = add(PACKAGE__REQUIREMENT_GROUPS, SCDLFactory.eINSTANCE.createRequirementGroup());
        // enter sets the text and posts an action event, as pressing Enter would.
        enter((JTextField) row(pane(group), 0, Messages.projectview_base_tab_id_label), "G1");
        assertEquals("G1", group.getId());
        Comment comment = add(PACKAGE__OWNED_ELEMENTS, SCDLFactory.eINSTANCE.createComment());
        enter((JTextField) row(pane(comment), 0, Messages.projectview_base_tab_text_label), "Note");
        assertEquals("Note", comment.getDescription());
    }

    @Test
    void choosingAnAsilAssignsItInTheDiagramsArchitectureUndoably() throws Exception {
        JComboBox<?> asil = (JComboBox<?>) row(pane(req), 0, Messages.projectview_base_tab_weight_label);
        edt(() -> asil.setSelectedItem(weight(sa, "B")));
        assertSame(weight(sa, "B"), req.getWeight(sa));
        // The first choice creates a weight assignment in the diagram's architecture that holds
        // only this requirement.
        assertEquals(List.of(req), sa.getWeightAssignments().get(0).getRequirements());
        undo();
        assertTrue(sa.getWeightAssignments().isEmpty());
        // Undo removes the assignment, and the combo shows no selection again.
        assertNull(asil.getSelectedItem());
    }

    @Test
    void asilUpdatesItsOwnAssignmentAddsOverASharedOneAndIsLockedWhileOverridden() throws Exception {
        JComboBox<?> asil = (JComboBox<?>) row(pane(req), 0, Messages.projectview_base_tab_weight_label);
        edt(() -> asil.setSelectedItem(weight(sa, "B")));
        edt(() -> asil.setSelectedItem(weight(sa, "C")));
        // The assignment belongs to this requirement alone, so the second choice changes it in
        // place and the count stays at 1.
        assertEquals(1, sa.getWeightAssignments().size());
        assertSame(weight(sa, "C"), req.getWeight(sa));

        Requirement other = add(PACKAGE__REQUIREMENTS, SCDLFactory.eINSTANCE.createRequirement());
        // The assignment is now shared with a second requirement, so the next choice must leave
        // the other requirement's weight alone.
        run(AddCommand.create(domain, sa.getWeightAssignments().get(0), WEIGHT_ASSIGNMENT__REQUIREMENTS, other));
        edt(() -> asil.setSelectedItem(weight(sa, "D")));
        // Instead of editing the shared assignment, a second one is added for D. The other
        // requirement keeps C.
        assertEquals(2, sa.getWeightAssignments().size());
        assertSame(weight(sa, "D"), req.getWeight(sa));
        assertSame(weight(sa, "C"), other.getWeight(sa));

        // Setting the requirement's own weight feature directly overrides the architecture's
        // assignment, and the combo is disabled while that holds.
        run(SetCommand.create(domain, req, REQUIREMENT__WEIGHT, weight(sa, "A")));
        assertFalse(asil.isEnabled());
        undo();
        assertTrue(asil.isEnabled());
    }

    @Test
    void allocatesToAnElementAndMarksNotAllocatedUndoably() throws Exception {
        ElementAdapter pane = pane(req);
        JComboBox<?> allocation = (JComboBox<?>) row(pane, 0, Messages.projectview_base_tab_allocation_label);
        JCheckBox unallocated = (JCheckBox) row(pane, 0, Messages.projectview_base_tab_is_not_allocated_label);
        // A new requirement starts with no element, and the not-allocated box is checked.
        assertTrue(unallocated.isSelected());
        edt(() -> allocation.setSelectedItem(ecu));
        assertSame(ecu, req.getElement());
        assertTrue(req.isAllocated());
        assertFalse(unallocated.isSelected());
        // Tab 3 is the allocation tab; its list shows the element chosen in tab 0.
        assertEquals(List.of(ecu), values((JList<?>) row(pane, 3, Messages.projectview_allocation_tab_title)));
        undo();
        assertNull(req.getElement());
        assertFalse(req.isAllocated());

        // Redo brings the allocation to ECU back. The first click then clears both the element and
        // the allocated flag, and the second click sets allocated again.
        domain.getCommandStack().redo();
        edt(unallocated::doClick);
        assertNull(req.getElement());
        assertFalse(req.isAllocated());
        edt(unallocated::doClick);
        assertTrue(req.isAllocated());
    }

    @Test
    void stereotypeTabAddsTheChosenStereotypeAndRemovesItUndoably() throws Exception {
        ElementAdapter pane = pane(req);
        edt(() -> pane.setSelectedIndex(1));
        Container tab = (Container) pane.getComponentAt(1);
        JTable table = TestSupport.all(tab, JTable.class).get(0);
        // The handler is registered before the click. A modal dialog's setVisible blocks until the
        // dialog closes, so it must be closed from that handler.
        TestSupport.onWindow(w -> w instanceof ModalDialog, w -> button(w, "projectview.button.cancel.label").doClick());
        edt(() -> button(tab, "projectview.button.add.label").doClick());
        // Waits for all background jobs and then the event queue before the model is checked.
        jobs();
        // Cancelling the dialog adds no stereotype.
        assertTrue(req.getStereotypes().isEmpty());

        TestSupport.onWindow(w -> w instanceof ModalDialog, w -> button(w, "projectview.button.ok.label").doClick());
        edt(() -> button(tab, "projectview.button.add.label").doClick());
        jobs();
        assertEquals(1, req.getStereotypes().size());
        assertEquals(1, table.getRowCount());
        // The row is selected and Remove is clicked in the same event-thread step, so Remove acts
        // on that row.
        edt(() -> {
            table.setRowSelectionInterval(0, 0);
            button(tab, "projectview.button.remove.label").doClick();
        });
        jobs();
        assertTrue(req.getStereotypes().isEmpty());
        assertEquals(0, table.getRowCount());
        // Undoing the removal brings the stereotype back once the jobs have run.
        undo();
        jobs();
        assertEquals(1, req.getStereotypes().size());

        // a requirement group has choices of its own
        RequirementGroup group = add(PACKAGE__REQUIREMENT_GROUPS, SCDLFactory.eINSTANCE.createRequirementGroup());
        ElementAdapter groupPane = pane(group);
        Container groupTab = (Container) groupPane.getComponentAt(1);
        // Any message dialog raised while the group's stereotype is added is answered OK.
        MessageDialogs.answerer = (bundle, key) -> JOptionPane.OK_OPTION;
        TestSupport.onWindow(w -> w instanceof ModalDialog, w -> button(w, "projectview.button.ok.label").doClick());
        edt(() -> button(groupTab, "projectview.button.add.label").doClick());
        jobs();
        assertEquals(1, group.getStereotypes().size());
        assertEquals(1, TestSupport.all(groupTab, JTable.class).get(0).getRowCount());
        undo();
        jobs();
        assertTrue(group.getStereotypes().isEmpty());
    }

    @Test
    void diagramsSafetyGoalsTabSetsTheGoalsUndoably() throws Exception {
        @SuppressWarnings("unchecked")
        JList<Object> goals = (JList<Object>) row(pane(diagram), 0, Messages.projectview_safety_goals_tab_name_label);
        // Selecting the requirement in the goals list makes it the architecture's only safety
        // goal.
        edt(() -> goals.setSelectedValue(req, false));
        assertEquals(List.of(req), sa.getSafetyGoals());
        undo();
        assertTrue(sa.getSafetyGoals().isEmpty());
    }

    @Test
    void contextDiagramChoiceSwitchesTheArchitectureOfTheAsil() throws Exception {
        // The context diagram row appears only once the requirement is a safety goal; hasRow
        // searches tab 0 only.
        assertFalse(hasRow(pane(req), Messages.projectview_base_tab_context_diagram_label));
        // The requirement becomes a goal of the first architecture. It is also shown on a second
        // diagram whose architecture gives it D, all before the pane is opened.
        run(AddCommand.create(domain, sa, SAFETY_ARCHITECTURE__SAFETY_GOALS, req));
        SCDLDiagram second = TestSupport.newDiagram(root);
        SafetyArchitecture sa2 = DiagramArchitectureUtil.getSafetyArchitecture(second);
        show(second, req);
        WeightAssignment d = SCDLFactory.eINSTANCE.createWeightAssignment();
        d.setAssignedWeight(weight(sa2, "D"));
        d.getRequirements().add(req);
        run(AddCommand.create(domain, sa2, SAFETY_ARCHITECTURE__WEIGHT_ASSIGNMENTS, d));

        ElementAdapter pane = pane(req);
        JComboBox<?> context = (JComboBox<?>) row(pane, 0, Messages.projectview_base_tab_context_diagram_label);
        JComboBox<?> asil = (JComboBox<?>) row(pane, 0, Messages.projectview_base_tab_weight_label);
        // The first diagram is chosen at the start, and its architecture has no assignment for the
        // requirement, so the ASIL combo is empty.
        assertSame(diagram, context.getSelectedItem());
        assertNull(asil.getSelectedItem());
        edt(() -> context.setSelectedItem(second));
        // Switching the context reloads the combo from the second architecture; the later choice
        // of B is written there, and the first architecture is left untouched.
        assertSame(weight(sa2, "D"), asil.getSelectedItem());
        edt(() -> asil.setSelectedItem(weight(sa2, "B")));
        assertSame(weight(sa2, "B"), req.getWeight(sa2));
        assertNull(req.getWeight(sa));
    }

    @Test
    void selectElementDialogGivesTheChoiceOnOkAndNothingOnCancel() throws Exception {
        Element sensor = add(PACKAGE__ELEMENTS, SCDLFactory.eINSTANCE.createElement());
        List<SCDLModelElement> elements = List.of(ecu, sensor);
        // Array holders let the lambdas store the dialogs, since lambdas can only capture
        // effectively final locals.
        SelectElementDialog[] dialogs = new SelectElementDialog[2];
        edt(() -> {
            dialogs[0] = new SelectElementDialog(frame(), elements, sensor);
            dialogs[1] = new SelectElementDialog(frame(), elements, sensor);
        });
        TestSupport.onWindow(w -> w == dialogs[0], w -> {
            TestSupport.all(w, JComboBox.class).get(0).setSelectedItem(ecu);
            button(w, "projectview.button.ok.label").doClick();
        });
        // The modal setVisible returns only after the registered handler has closed the dialog.
        edt(() -> dialogs[0].setVisible(true));
        // getResult is 0 after OK, with the chosen element kept, and 2 after cancel, with no
        // element.
        assertEquals(0, dialogs[0].getResult());
        assertSame(ecu, dialogs[0].getSelectedElement());
        TestSupport.onWindow(w -> w == dialogs[1], w -> button(w, "projectview.button.cancel.label").doClick());
        edt(() -> dialogs[1].setVisible(true));
        assertEquals(2, dialogs[1].getResult());
        assertNull(dialogs[1].getSelectedElement());
    }

    @Test
    void projectPropertiesGroupDialogOpensTheGroup() throws Exception {
        ProjectPropertiesGroupDialog[] dialog = new ProjectPropertiesGroupDialog[1];
        // The factory method both builds and shows the dialog, as isShowing confirms; the title is
        // the bundle key itself.
        edt(() -> windows.add(dialog[0] = ProjectPropertiesGroupDialog.createProjectPropertiesGroupDialog(frame())));
        assertTrue(dialog[0].isShowing());
        assertEquals("ui.project_properties.group", dialog[0].getTitle());
    }

    /** The pane the host shows for the selected object, in a shown main window. */
    private ElementAdapter pane(Object selected) throws Exception {
        ElementAdapter[] pane = new ElementAdapter[1];
        edt(() -> {
            // Adapters picks the pane class from the runtime type of the selection; setTarget then
            // binds the pane to that object.
            pane[0] = Adapters.adapt(selected, ElementAdapter.class);
            pane[0].setTarget(selected);
            JFrame frame = frame();
            frame.add(pane[0]);
            frame.setSize(600, 500);
            frame.setVisible(true);
            // Each call opens a new frame and makes it the application's main window, replacing
            // the one from any earlier pane call in the same test.
            AppState.instance.setMainWindow(new MainWindow(new FrameWidget(frame)));
        });
        return pane[0];
    }

    private String tabs(Object selected) throws Exception {
        ElementAdapter pane = pane(selected);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < pane.getTabCount(); i++) {
            tabs.add(pane.getComponentAt(i).getClass().getSimpleName());
        }
        // For example, the project root gives "NameTabHolder" followed by "[NameTab, DefaultTab]".
        return pane.getClass().getSimpleName() + tabs;
    }

    /** The editor in the row of the tab that the label names. */
    private static Component row(ElementAdapter pane, int tab, String label) {
        // The editor is the component that comes right after the matching label in the order
        // TestSupport.all returns. The loop stops one short of the end so that i + 1 stays in
        // range.
        List<Component> all = TestSupport.all((Container) pane.getComponentAt(tab), Component.class);
        for (int i = 0; i < all.size() - 1; i++) {
            if (all.get(i) instanceof JLabel && label.equals(((JLabel) all.get(i)).getText())) {
                Component c = all.get(i + 1);
                // Lists and tables sit inside scroll panes, so the view is returned instead of the
                // scroll pane.
                return c instanceof JScrollPane ? ((JScrollPane) c).getViewport().getView() : c;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /**
     * row signals a missing label with an AssertionError, which is turned into false here.
     */
    private static boolean hasRow(ElementAdapter pane, String label) {
        try {
            row(pane, 0, label);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    private static JButton button(Container container, String key) {
        // Buttons are matched by the text the resource bundle gives for the key; orElseThrow fails
        // the test when none matches.
        String text = AppUtil.getResourceBundle().getString(key);
        return TestSupport.all(container, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst()
                .orElseThrow();
    }

    private static List<Object> values(JList<?> list) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            values.add(list.getModel().getElementAt(i));
        }
        return values;
    }

    private JFrame frame() {
        JFrame frame = new JFrame();
        windows.add(frame);
        return frame;
    }

    /**
     * The add goes through the command stack, so the test's undo steps can take it back.
     */
    private <T extends EObject> T add(EReference feature, T child) {
        run(AddCommand.create(domain, root, feature, child));
        return child;
    }

    /**
     * The shape is filled in before it is attached, so attaching it is one command.
     */
    private SCDLShape show(SCDLDiagram on, EObject model) {
        SCDLShape s = SCDLNotationFactory.eINSTANCE.createSCDLShape();
        s.getModelElements().add(model);
        run(AddCommand.create(domain, on, DIPackage.Literals.DIAGRAM_ELEMENT__CHILD_ELEMENTS, s));
        return s;
    }

    private void enter(JTextField field, String text) throws Exception {
        edt(() -> {
            field.setText(text);
            field.postActionEvent();
        });
    }

    private void run(Command command) {
        domain.getCommandStack().execute(command);
        flush();
    }

    private void undo() throws Exception {
        domain.getCommandStack().undo();
        // The empty task lets event-thread updates queued by the undo run before the widgets are
        // checked.
        edt(() -> { });
    }

    private static void jobs() throws Exception {
        // A null family makes join wait for every job in the job manager.
        Job.getJobManager().join(null, null);
        edt(() -> { });
    }

    /**
     * invokeAndWait throws when called on the event thread, so edt must be called from the test
     * thread.
     */
    private static void edt(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
        // The second wait also runs any events the action queued with invokeLater.
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static void flush() {
        try {
            edt(() -> { });
        } catch (Exception e) {
            // invokeAndWait throws checked exceptions, so they are wrapped here to let run be
            // called without a throws clause.
            throw new IllegalStateException(e);
        }
    }
}
