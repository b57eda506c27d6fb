/*
 * Tests the diagram editor by driving its Swing components with synthetic clicks and drags, then
 * checking the notation and model objects that result. Each test starts from a new project,
 * diagram and open editor made in the set-up method. The static helpers are shared with other
 * tests in the package: band draws a rubber band and returns the one new shape, clickAt sends a
 * press and release, and model reads a shape's model element. Undo goes through the shared editing
 * domain's command stack, so the undo checks depend on each gesture being recorded there.
 */
package net.dalvavo.scdl.ui.control.mode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.ModeToolBarButton;
import scdl.ui.ModelElementUtil;
import scdl.ui.TestSupport;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.jomt.jview.DiagramEditor;
import net.dalvavo.jomt.jview.DiagramView;
import net.dalvavo.scdl.Comment;
import net.dalvavo.scdl.Element;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.RequirementGroup;
import net.dalvavo.scdl.SafetyConcept;
import net.dalvavo.scdl.notation.SCDLDiagram;
import net.dalvavo.scdl.notation.SCDLShape;

import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The diagram editor: opening it, the creation modes and the group visibility toggle. */
class DiagramEditorJobsTest {

    /**
     * Prefix of every mode toolbar button key; stripping it leaves the mode name, e.g.
     * "diagramview.modetoolbar.scdl.comment" becomes "comment".
     */
    static final String KEY = "diagramview.modetoolbar.scdl.";

    private SafetyConcept root;
    private SCDLDiagram diagram;
    private DiagramEditor editor;
    private DiagramView view;

    /**
     * Runs before each test, so no shapes or model objects carry over from one test to the next.
     */
    @BeforeEach
    void openEditor() throws Exception {
        root = TestSupport.newProject();
        diagram = TestSupport.newDiagram(root);
        editor = TestSupport.openEditor(diagram);
        view = editor.getDiagramView();
    }

    @AfterEach
    void close() {
        // Only the first editor's window is closed here; a test that opens another editor must
        // dispose that window itself.
        SwingUtilities.getWindowAncestor(editor).dispose();
    }

    @Test
    void opensWithModeToolBarAndSelectedGroupToggle() {
        // The comparison is ordered, so it checks both which creation modes the toolbar has and
        // the order they appear in.
        assertEquals(List.of("select", "requirement", "requirement_group", "element", "comment", "interaction",
                "constraint_pairing"), TestSupport.all(editor, ModeToolBarButton.class).stream()
                        .map(b -> b.getKey().substring(KEY.length())).collect(Collectors.toList()));
        // The group visibility toggle starts selected; the toggle test shows that clicking it
        // hides the group shapes.
        assertTrue(toggle(editor).isSelected());
    }

    @Test
    void rubberBandsCreateShapesWithModelsInThePackage() throws Exception {
        TestSupport.click(editor, KEY + "requirement");
        clickAt(view, 600, 500); // a press and release without a move draws nothing and ends the gesture
        SCDLShape requirement = band(view, 50, 50, 170, 110);
        ModeToolBarButton groupButton = TestSupport.all(editor, ModeToolBarButton.class).stream()
                .filter(b -> b.getKey().equals(KEY + "requirement_group")).findFirst().orElseThrow();
        // A right-button press on the requirement group button, sent on the event thread, is
        // expected to open a popup menu for that button.
        SwingUtilities.invokeAndWait(() -> groupButton.dispatchEvent(new MouseEvent(groupButton,
                MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
        // Looks through every open window for the popup that is showing and takes its first
        // component; the cast assumes that component is a menu item.
        JMenuItem type = Arrays.stream(Window.getWindows()).flatMap(w -> TestSupport.all(w, JPopupMenu.class).stream())
                .filter(JPopupMenu::isShowing).map(m -> (JMenuItem) m.getComponent(0)).findFirst().orElseThrow();
        // Clicking that item is what makes the next band create a RequirementGroup model, as
        // checked below.
        SwingUtilities.invokeAndWait(type::doClick);
        SCDLShape group = band(view, 250, 50, 370, 110);
        TestSupport.click(editor, KEY + "element");
        SCDLShape element = band(view, 50, 300, 170, 360);

        assertEquals(List.of(requirement, group, element), diagram.getChildElements());
        // A band from (50, 50) to (170, 110) gives a shape at its top-left corner with width 170 −
        // 50 = 120 and height 110 − 50 = 60.
        assertEquals(List.of(50.0, 50.0, 120.0, 60.0), List.of(requirement.getPosition().getX(),
                requirement.getPosition().getY(), requirement.getSize().getWidth(), requirement.getSize().getHeight()));
        assertSame(root, model(requirement, Requirement.class).eContainer());
        assertSame(root, model(group, RequirementGroup.class).eContainer());
        assertSame(root, model(element, Element.class).eContainer());
        // Exactly two labels are expected in the editor, with these texts and in this order.
        assertEquals(List.of("Requirement", "Requirement Group"), TestSupport.all(editor, JLabel.class).stream()
                .map(JLabel::getText).collect(Collectors.toList()));

        // the new element is selected: its own tool draws a requirement inside it, allocated to it,
        // whatever button was last
        TestSupport.drag(view, 180, 308, 180, 308);
        // The band from (60, 310) to (160, 350) lies wholly inside the element's bounds of (50,
        // 300) to (170, 360).
        Requirement inside = model(band(view, 60, 310, 160, 350), Requirement.class);
        // The element now has exactly one child shape, and that shape shows the new requirement.
        assertEquals(List.of(inside), element.getChildElements().stream().map(c -> model(c, Requirement.class))
                .collect(Collectors.toList()));
        assertSame(model(element, Element.class), inside.getElement());
        assertTrue(inside.isAllocated());
        // A single undo removes the nested shape, so creating it is recorded as one command.
        TestSupport.domain().getCommandStack().undo();
        assertTrue(element.getChildElements().isEmpty());
    }

    @Test
    void elementDrawnAroundShapesHoldsThemAndUndoRestoresThem() throws Exception {
        TestSupport.click(editor, KEY + "requirement");
        // The two requirements and the inner element all lie inside the band drawn next, from (30,
        // 30) to (330, 230).
        SCDLShape r1 = band(view, 50, 50, 150, 100);
        SCDLShape r2 = band(view, 200, 50, 300, 100);
        TestSupport.click(editor, KEY + "element");
        SCDLShape inner = band(view, 50, 150, 150, 200);
        SCDLShape outer = band(view, 30, 30, 330, 230);
        Element element = model(outer, Element.class);

        // The enclosed shapes become the outer element's children, in the order they were created.
        assertEquals(List.of(r1, r2, inner), outer.getChildElements());
        assertSame(element, model(r1, Requirement.class).getElement());
        assertSame(element, model(r2, Requirement.class).getElement());
        assertTrue(model(r1, Requirement.class).isAllocated());
        assertSame(element, model(inner, Element.class).getParentElement());
        // The position is now relative to the outer element: 50 − 30 = 20 on each axis.
        assertEquals(List.of(20.0, 20.0), List.of(r1.getPosition().getX(), r1.getPosition().getY()));

        // One undo reverses the creation, the reparenting, the allocation and the position changes
        // together.
        TestSupport.domain().getCommandStack().undo();
        assertEquals(List.of(r1, r2, inner), diagram.getChildElements());
        assertNull(model(r1, Requirement.class).getElement());
        assertFalse(model(r1, Requirement.class).isAllocated());
        assertSame(root, model(inner, Element.class).eContainer());
        // The absolute position (50, 50) comes back once the shape is a top-level diagram child
        // again.
        assertEquals(List.of(50.0, 50.0), List.of(r1.getPosition().getX(), r1.getPosition().getY()));
    }

    @Test
    void clickInCommentModePlacesComment() throws Exception {
        TestSupport.click(editor, KEY + "comment");
        // In comment mode a plain click is enough; the comment is placed at the click point with
        // no drag.
        clickAt(view, 600, 500);

        SCDLShape comment = (SCDLShape) diagram.getChildElements().get(0);
        assertSame(root, model(comment, Comment.class).eContainer());
        assertEquals(List.of(600.0, 500.0), List.of(comment.getPosition().getX(), comment.getPosition().getY()));
    }

    @Test
    void toggleHidesEveryGroupShapeAndShowsThemAgain() throws Exception {
        TestSupport.click(editor, KEY + "requirement_group");
        SCDLShape g1 = band(view, 50, 50, 170, 110);
        SCDLShape g2 = band(view, 250, 50, 370, 110);
        TestSupport.click(editor, KEY + "requirement");
        SCDLShape requirement = band(view, 50, 300, 170, 360);

        // The click runs on the event thread and waits there until the toggle's action has
        // finished.
        SwingUtilities.invokeAndWait(toggle(editor)::doClick);
        // Only the group shapes are hidden; the requirement shape stays visible.
        assertEquals(List.of(false, false, true), List.of(g1.isVisible(), g2.isVisible(), requirement.isVisible()));
        assertFalse(toggle(editor).isSelected());
        // A second editor on the same diagram also starts with the toggle unselected.
        DiagramEditor reopened = TestSupport.openEditor(diagram);
        assertFalse(toggle(reopened).isSelected());
        SwingUtilities.invokeAndWait(toggle(reopened)::doClick);
        assertEquals(List.of(true, true), List.of(g1.isVisible(), g2.isVisible()));
        // This second window is not closed by the after-each method, so it is disposed here.
        SwingUtilities.getWindowAncestor(reopened).dispose();
    }

    /**
     * Finds the button whose model is the exact model object the mode manager holds under this
     * toggle id; orElseThrow fails the test if no such button exists.
     */
    private static AbstractButton toggle(DiagramEditor editor) {
        return TestSupport.all(editor, AbstractButton.class).stream().filter(b -> b.getModel() == editor
                .getModeManager().getToggle("net.dalvavo.scdl.ui.control.SetVisibleForRequirementGroup"))
                .findFirst().orElseThrow();
    }

    /** Draws a rubber band in the active mode; the shape it adds, at any depth. */
    static SCDLShape band(DiagramView view, double x1, double y1, double x2, double y2) throws Exception {
        // Takes a snapshot of every shape at any depth, so a shape nested inside another is caught
        // as well as a top-level one.
        List<SCDLShape> before = TestSupport.all(view.getDiagram(), SCDLShape.class);
        TestSupport.drag(view, x1, y1, x2, y2);
        List<SCDLShape> added = TestSupport.all(view.getDiagram(), SCDLShape.class);
        // Removing the earlier shapes leaves only the ones the drag added.
        added.removeAll(before);
        // Fails if the drag added no shape or more than one.
        assertEquals(1, added.size());
        return added.get(0);
    }

    static void clickAt(DiagramView view, double x, double y) throws Exception {
        // The press carries the button-1 down mask, while the release below carries no modifiers
        // because the button is already up.
        TestSupport.send(view, MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
        TestSupport.send(view, MouseEvent.MOUSE_RELEASED, x, y, 0, MouseEvent.BUTTON1);
    }

    /**
     * Returns the element's model object of the given type through ModelElementUtil.
     */
    static <T extends EObject> T model(DiagramElement element, Class<T> type) {
        return ModelElementUtil.getModelElementOfType(element, type);
    }
}
