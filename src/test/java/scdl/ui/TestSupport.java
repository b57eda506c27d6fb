package scdl.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import common.ModeToolBarButton;
import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.golf.geom2D.Point2D;
import net.dalvavo.golf.widget.FrameWidget;
import net.dalvavo.golf.widget.Selection;
import net.dalvavo.jomt.Main;
import net.dalvavo.jomt.jcontrol.CreateNewPrjCommand;
import net.dalvavo.jomt.jview.DiagramEditor;
import net.dalvavo.jomt.jview.DiagramView;
import net.dalvavo.jomt.jview.MainWindow;
import net.dalvavo.jomt.jview.MessageDialogs;
import net.dalvavo.project.ProjectUtil;
import net.dalvavo.scdl.SafetyArchitecture;
import net.dalvavo.scdl.SafetyConcept;
import net.dalvavo.scdl.ScdlFacets;
import net.dalvavo.scdl.Weight;
import net.dalvavo.scdl.notation.SCDLDiagram;
import net.dalvavo.ui.menu.HandlerInvoker;
import net.dalvavo.ui.provider.IDiagramEditorFactory;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/** A project as the host makes it, with the plug-in loaded as the start loads it, and a user's hands. */
public final class TestSupport {

    static {
        awt();
    }

    private TestSupport() {
    }

    /**
     * Initialises AWT's MouseEvent before any window shows: the X toolkit makes mouse events while it
     * holds its lock, and the class's initialiser takes that lock, so a first event made elsewhere
     * while a window appears can deadlock.
     */
    public static void awt() {
        try {
            Class.forName(MouseEvent.class.getName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new open project; its root SafetyConcept. */
    public static SafetyConcept newProject() {
        Main.registerPlugin();
        MessageDialogs.answerer = null;
        new CreateNewPrjCommand().execute();
        return (SafetyConcept) ProjectUtil.getProject(domain().getResourceSet()).getFacet(ScdlFacets.SCDL_FACET)
                .getRootElements().get(0);
    }

    public static TransactionalEditingDomain domain() {
        return (TransactionalEditingDomain) ProjectContext.instance.getProject().model.getDomain();
    }

    /** A new safety-concept diagram under the package, made through its tree handler. */
    public static SCDLDiagram newDiagram(net.dalvavo.scdl.Package pkg) {
        Selection selection = new Selection(List.of(pkg));
        Selection.setCurrent(selection);
        HandlerInvoker handler = new HandlerInvoker(CreateScdlDiagramHandler.class, domain());
        handler.evaluate(selection);
        handler.execute();
        return all(pkg, SCDLDiagram.class).get(all(pkg, SCDLDiagram.class).size() - 1);
    }

    /** The diagram's editor, opened as the host opens it, in a shown main window. */
    public static DiagramEditor openEditor(SCDLDiagram diagram) throws Exception {
        DiagramEditor[] editor = new DiagramEditor[1];
        SwingUtilities.invokeAndWait(() -> {
            editor[0] = Adapters.adapt(diagram, IDiagramEditorFactory.class).openEditor(diagram);
            JFrame frame = new JFrame();
            frame.add(editor[0]);
            frame.setSize(1000, 800);
            frame.setVisible(true);
            AppState.instance.setMainWindow(new MainWindow(new FrameWidget(frame)));
        });
        return editor[0];
    }

    /** The architecture's ASIL of that name. */
    public static Weight weight(SafetyArchitecture architecture, String name) {
        return architecture.getWeightGroup().getWeights().stream().filter(w -> name.equals(w.getName())).findFirst()
                .orElseThrow();
    }

    /** The objects of the type contained, at any depth, in the model object. */
    public static <T> List<T> all(EObject root, Class<T> type) {
        List<T> result = new ArrayList<>();
        root.eAllContents().forEachRemaining(o -> {
            if (type.isInstance(o)) {
                result.add(type.cast(o));
            }
        });
        return result;
    }

    /** The components of the type in the container, at any depth. */
    public static <T> List<T> all(Container container, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                result.add(type.cast(child));
            }
            if (child instanceof Container) {
                result.addAll(all((Container) child, type));
            }
        }
        return result;
    }

    public static void click(DiagramEditor editor, String toolBarKey) throws Exception {
        AbstractButton button = all(editor, ModeToolBarButton.class).stream()
                .filter(b -> toolBarKey.equals(b.getKey())).findFirst().orElseThrow();
        SwingUtilities.invokeAndWait(button::doClick);
    }

    /** Presses at the first point, drags to and releases at the second, as a user's mouse would. */
    public static void drag(DiagramView view, double x1, double y1, double x2, double y2) throws Exception {
        send(view, MouseEvent.MOUSE_MOVED, x1, y1, 0, MouseEvent.NOBUTTON);
        send(view, MouseEvent.MOUSE_PRESSED, x1, y1, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
        send(view, MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2, InputEvent.BUTTON1_DOWN_MASK,
                MouseEvent.NOBUTTON);
        send(view, MouseEvent.MOUSE_DRAGGED, x2, y2, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.NOBUTTON);
        send(view, MouseEvent.MOUSE_RELEASED, x2, y2, 0, MouseEvent.BUTTON1);
    }

    /** Drags from the centre of one diagram element to the centre of another. */
    public static void connect(DiagramView view, DiagramElement from, DiagramElement to) throws Exception {
        Point2D a = DiagramView.getCenter(from);
        Point2D b = DiagramView.getCenter(to);
        drag(view, a.x, a.y, b.x, b.y);
    }

    public static void send(DiagramView view, int id, double x, double y, int modifiers, int button)
            throws Exception {
        SwingUtilities.invokeAndWait(() -> view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(),
                modifiers, (int) x, (int) y, 1, false, button)));
    }

    /** Acts, on the event thread, on the first window the test accepts once it shows. */
    public static void onWindow(Predicate<Window> which, Consumer<Window> action) {
        Thread thread = new Thread(() -> {
            for (int i = 0; i < 300; i++) {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && which.test(w)) {
                        try {
                            Thread.sleep(100);
                            SwingUtilities.invokeAndWait(() -> action.accept(w));
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }
}
