/*
 * Checks that the create handlers, run through HandlerInvoker against one transactional editing
 * domain, add new children under the selected object as commands that can be undone. The diagram
 * test expects one step to add a diagram and its linked architecture under the root package, and
 * expects undo and redo to remove and restore both. The tree test builds a TreeView whose
 * selection listener feeds a blocking queue. The create helper waits on that queue for the new
 * child, so the tree, its listener and the perspective must exist before create is called. It then
 * checks that the handlers refuse a requirement or an empty selection, and that five undos leave
 * no model element under the root.
 */
package scdl.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.dalvavo.golf.widget.Selection;
import net.dalvavo.jomt.jview.TreePerspective;
import net.dalvavo.jomt.jview.TreeView;
import net.dalvavo.scdl.SCDLModelElement;
import net.dalvavo.scdl.SCDLPackage;
import net.dalvavo.scdl.SafetyArchitecture;
import net.dalvavo.scdl.SafetyConcept;
import net.dalvavo.scdl.notation.SCDLDiagram;
import net.dalvavo.ui.menu.HandlerInvoker;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The project-tree jobs, run as the host runs their handlers. */
class ProjectTreeJobsTest {

    private TransactionalEditingDomain domain;
    private SafetyConcept root;
    /**
     * Set only by the tree test; until then it is null, and create passes it to every
     * HandlerInvoker it builds.
     */
    private TreePerspective perspective;
    /**
     * JUnit makes a new test instance for each test, so each test gets an empty queue. The
     * listener fills it and create takes one element per call.
     */
    private final BlockingQueue<Object> selectedInTree = new LinkedBlockingQueue<>();

    @BeforeEach
    void newProject() {
        root = TestSupport.newProject();
        domain = TestSupport.domain();
    }

    @Test
    void createsDiagramLinkedToNewArchitectureOfSelectedPackage() {
        Selection selection = new Selection(List.of(root));
        // execute() is called below without a selection, so the same selection is also made the
        // current one.
        Selection.setCurrent(selection);
        HandlerInvoker handler = new HandlerInvoker(CreateScdlDiagramHandler.class, domain);
        assertTrue(handler.evaluate(selection));
        handler.execute();

        // The diagram is found by type among the root's direct contents; orElseThrow fails the
        // test when no diagram was added.
        SCDLDiagram diagram = (SCDLDiagram) root.eContents().stream().filter(SCDLDiagram.class::isInstance)
                .findFirst().orElseThrow();
        SafetyArchitecture architecture = DiagramArchitectureUtil.getSafetyArchitecture(diagram);
        assertSame(root, architecture.getPackage());
        assertEquals(1, ModelElementUtil.getDiagramElements(architecture).size());

        domain.getCommandStack().undo();
        // One undo removes both the diagram and the architecture, so the two are added by a single
        // command.
        assertEquals(List.of(), root.eContents());
        domain.getCommandStack().redo();
        // List equality checks order, so redo must restore the same two instances, diagram first
        // and architecture second.
        assertEquals(List.of(diagram, architecture), root.eContents());
    }

    @Test
    void createHandlersAddChildUnderSelectionUndoablyAndRefuseOtherSelections() throws Exception {
        TreeView tree = new TreeView(root, domain.getAdapterFactory());
        // Only non-null lead paths are queued. A LinkedBlockingQueue rejects null, and a cleared
        // selection has no lead path.
        tree.addTreeSelectionListener(e -> {
            if (e.getNewLeadSelectionPath() != null) {
                selectedInTree.add(e.getNewLeadSelectionPath().getLastPathComponent());
            }
        });
        perspective = new TreePerspective(tree);
        // Each of the five create calls below pushes one command; the undo loop further down
        // depends on that count.
        EObject element = create(CreateElementHandler.class, root, SCDLPackage.Literals.PACKAGE__ELEMENTS);
        create(CreateElementHandler.class, element, SCDLPackage.Literals.ELEMENT__ELEMENTS);
        create(CreatePackageHandler.class, root, SCDLPackage.Literals.PACKAGE__CHILDREN);
        create(CreateRequirementGroupHandler.class, root, SCDLPackage.Literals.PACKAGE__REQUIREMENT_GROUPS);
        EObject requirement = create(CreateRequirementHandler.class, root, SCDLPackage.Literals.PACKAGE__REQUIREMENTS);

        // A requirement may not own any of these kinds, so every handler must refuse it; the
        // simple name in the message shows which handler failed.
        for (Class<?> type : List.of(CreatePackageHandler.class, CreateElementHandler.class,
                CreateRequirementHandler.class, CreateRequirementGroupHandler.class)) {
            assertFalse(new HandlerInvoker(type, domain).evaluate(new Selection(List.of(requirement))),
                    type.getSimpleName());
        }
        assertFalse(new HandlerInvoker(CreatePackageHandler.class, domain).evaluate(new Selection(List.of())));
        // One undo for each of the five create calls, taken in reverse order.
        for (int i = 0; i < 5; i++) {
            domain.getCommandStack().undo();
        }
        assertTrue(root.eContents().stream().noneMatch(SCDLModelElement.class::isInstance));
    }

    /** Runs the handler on the owner as the tree's menu does; the new child, once the tree selects it. */
    private EObject create(Class<?> type, EObject owner, EReference feature) throws Exception {
        Selection selection = new Selection(List.of(owner));
        HandlerInvoker handler = new HandlerInvoker(type, domain, ProjectContext.instance, perspective);
        assertTrue(handler.evaluate(selection), type.getSimpleName());
        handler.execute(selection);
        // The wait lasts up to ten seconds. On timeout child is null, List.of(child) then throws,
        // and the test fails.
        Object child = selectedInTree.poll(10, TimeUnit.SECONDS);
        List<?> children = (List<?>) owner.eGet(feature);
        // The feature must hold exactly the new child, so the owner must have had nothing in that
        // feature before the call.
        assertEquals(List.of(child), children, type.getSimpleName());
        return (EObject) child;
    }
}
