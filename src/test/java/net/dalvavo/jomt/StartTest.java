/*
 * Drives the whole application as a user would, in one scenario. It opens the main window and
 * builds a package, a requirement and a diagram through the tree's context menus. It then draws
 * two requirement shapes and an interaction in the diagram editor, checks the property tabs and
 * the Show ID label, and exports a requirements report whose file it waits for. Every Swing action
 * runs on the event thread through invokeAndWait. Changes started from menus are awaited by
 * polling with until rather than checked at once.
 */
package net.dalvavo.jomt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import net.dalvavo.jomt.jview.DiagramEditor;
import net.dalvavo.jomt.jview.DiagramView;
import net.dalvavo.scdl.Interaction;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.notation.SCDLDiagram;
import net.dalvavo.scdl.notation.SCDLIdLabel;
import net.dalvavo.scdl.notation.SCDLShape;

import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import scdl.ui.ElementAdapter;
import scdl.ui.TestSupport;

/** The start opens the window, and a user does the plug-in's jobs from it. */
class StartTest {

    /**
     * JUnit gives a fresh temporary directory, so the exported report does not outlive the test.
     */
    @TempDir
    Path dir;

    private JFrame frame;

    @Test
    void userWorksThroughTheWindow() throws Exception {
        TestSupport.awt();
        // The window is built and stored on the event thread; invokeAndWait returns only after
        // that, so the test thread sees the field set.
        SwingUtilities.invokeAndWait(() -> frame = Main.open());
        JTree tree = TestSupport.all(frame.getContentPane(), JTree.class).get(0);
        // The tree's root node is the model root, so later model changes are checked on it
        // directly.
        EObject root = (EObject) tree.getModel().getRoot();

        // Row 0 is the root, and its menu adds a package; the wait checks both the model and the
        // row count, because the package must be shown as row 1 before row 1 is used.
        popup(tree, 0, "Package");
        until(() -> root.eContents().size() == 1 && tree.getRowCount() == 2);
        EObject pkg = root.eContents().get(0);
        // Both new children go under the package at row 1.
        popup(tree, 1, "Requirement");
        popup(tree, 1, "Safety Concept Diagram");
        until(() -> !TestSupport.all(pkg, SCDLDiagram.class).isEmpty());
        SCDLDiagram diagram = TestSupport.all(pkg, SCDLDiagram.class).get(0);

        // The package row is expanded so that its diagram gets a row; rowOf sees only visible
        // rows.
        SwingUtilities.invokeAndWait(() -> tree.expandRow(1));
        int row = rowOf(tree, diagram);
        // A left press with click count 2 on the diagram's row is a double click, which opens the
        // diagram in an editor inside the window.
        mouse(tree, tree.getRowBounds(row).x + 5, tree.getRowBounds(row).y + 5, 2, MouseEvent.BUTTON1);
        DiagramEditor editor = TestSupport.all(frame.getContentPane(), DiagramEditor.class).get(0);
        DiagramView view = editor.getDiagramView();
        // The requirement tool is pressed again before the second drag, so each drag draws one
        // requirement shape.
        TestSupport.click(editor, "diagramview.modetoolbar.scdl.requirement");
        TestSupport.drag(view, 50, 50, 170, 110);
        TestSupport.click(editor, "diagramview.modetoolbar.scdl.requirement");
        TestSupport.drag(view, 300, 50, 420, 110);
        // The test relies on shapes.get(0) being the one drawn at 50,50, since the later clicks at
        // 100,80 land inside it.
        List<SCDLShape> shapes = TestSupport.all(diagram, SCDLShape.class);
        TestSupport.click(editor, "diagramview.modetoolbar.scdl.interaction");
        TestSupport.connect(view, shapes.get(0), shapes.get(1));
        assertEquals(1, TestSupport.all(diagram.eContainer(), Interaction.class).size());

        TestSupport.click(editor, "diagramview.modetoolbar.scdl.select");
        // Back in select mode, one left click inside the first shape selects it, and the property
        // tabs then show for it.
        mouse(view, 100, 80, 1, MouseEvent.BUTTON1);
        ElementAdapter tabs = TestSupport.all(frame.getContentPane(), ElementAdapter.class).get(0);
        assertTrue(tabs.getTabCount() > 1 && tabs.getTitleAt(0).equals(scdl.ui.Messages.projectview_base_tab_title));
        assertTrue(shapes.get(0).getModelElements().get(0) instanceof Requirement);
        // The Show ID label appears only after the menu action has been handled, so it is awaited
        // rather than checked at once.
        popup(view, 100, 80, "Show ID");
        until(() -> shapes.get(0).getLabels().stream().anyMatch(SCDLIdLabel.class::isInstance));

        File report = dir.resolve("report.xlsx").toFile();
        // The handler is registered before the menu item is clicked, so the dialog that the click
        // opens is caught. It matches a showing window other than the main frame that has a text
        // field, types the report path and presses Export.
        TestSupport.onWindow(w -> w.isShowing() && w != frame && !TestSupport.all(w, JTextField.class).isEmpty(), w -> {
            TestSupport.all(w, JTextField.class).get(0).setText(report.getPath());
            TestSupport.all(w, JButton.class).stream().filter(b -> "Export".equals(b.getText())).findFirst()
                    .orElseThrow().doClick();
        });
        // The export item is looked for in the first menu and matched by the start of its text.
        JMenuItem export = Arrays.stream(((JMenuBar) frame.getJMenuBar()).getMenu(0).getMenuComponents())
                .map(JMenuItem.class::cast).filter(i -> i.getText().startsWith("Export Requirements")).findFirst()
                .orElseThrow();
        SwingUtilities.invokeAndWait(export::doClick);
        // The file is written after the click returns, so its existence is polled.
        until(report::exists);
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    /**
     * Finds the visible row whose last path component is the very object, compared by identity; it
     * fails the test if no row shows it.
     */
    private static int rowOf(JTree tree, Object object) {
        for (int i = 0; i < tree.getRowCount(); i++) {
            if (tree.getPathForRow(i).getLastPathComponent() == object) {
                return i;
            }
        }
        throw new AssertionError(object + " not shown");
    }

    /** Right-clicks the tree row and picks the item of its context menu. */
    private static void popup(JTree tree, int row, String item) throws Exception {
        popup(tree, tree.getRowBounds(row).x + 5, tree.getRowBounds(row).y + 5, item);
    }

    /**
     * A right click opens the context menu. Then, on the event thread, the first element of the
     * menu selection path is taken as the popup, and its item with exactly that text is clicked.
     */
    private static void popup(Component c, int x, int y, String item) throws Exception {
        mouse(c, x, y, 1, MouseEvent.BUTTON3);
        SwingUtilities.invokeAndWait(() -> {
            JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            Arrays.stream(menu.getSubElements()).map(JMenuItem.class::cast).filter(i -> i.getText().equals(item))
                    .findFirst().orElseThrow().doClick();
            // The popup is hidden so that no menu stays open for the next step.
            menu.setVisible(false);
        });
    }

    /** A user's press and release, with a popup trigger for the right button, clicked count times. */
    private static void mouse(Component c, int x, int y, int count, int button) throws Exception {
        // Only the press carries a button-down modifier and, for the right button, the
        // popup-trigger flag; the release and the click report no button held.
        int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        SwingUtilities.invokeAndWait(() -> {
            // All three events share one timestamp and the click count, so a count of 2 reads as a
            // double click.
            long now = System.currentTimeMillis();
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, mask, x, y, count, button == MouseEvent.BUTTON3, button));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, 0, x, y, count, false, button));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, now, 0, x, y, count, false, button));
        });
    }

    private static void until(BooleanSupplier condition) throws Exception {
        // Polls up to 100 times, 50 ms apart (about 5 seconds), and flushes the event queue
        // between checks; the final assert fails if the condition never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // An empty invokeAndWait returns only after every event queued before it has been
            // handled.
            SwingUtilities.invokeAndWait(() -> { });
        }
        assertTrue(condition.getAsBoolean());
    }
}
