/* Stand-in for the host platform: starts the host with this plug-in loaded. It registers the
 * plug-in's adapter factories and control registry, creates a project, builds the menus of the
 * plug-in's @Context classes, and opens the main window: the project tree, the property pane of the
 * selection and the SCDL diagram editors, with menu items for the plug-in's file commands; a job's
 * ERROR status shows in a message. */
package net.dalvavo.jomt;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import net.dalvavo.golf.control.AbstractCommand;
import net.dalvavo.golf.widget.FrameWidget;
import net.dalvavo.golf.widget.Selection;
import net.dalvavo.golf.widget.ViewSelection;
import net.dalvavo.jmodel.ModelAccess;
import net.dalvavo.jomt.jcontrol.CreateNewPrjCommand;
import net.dalvavo.jomt.jview.DiagramEditor;
import net.dalvavo.jomt.jview.DiagramView;
import net.dalvavo.jomt.jview.MainWindow;
import net.dalvavo.jomt.jview.TreePerspective;
import net.dalvavo.jomt.jview.TreeView;
import net.dalvavo.project.ProjectUtil;
import net.dalvavo.scdl.SCDLElement;
import net.dalvavo.scdl.ScdlFacets;
import net.dalvavo.scdl.notation.SCDLDiagram;
import net.dalvavo.scdl.notation.SCDLDiagramElement;
import net.dalvavo.scdl.ui.control.ExportSCDLExcelCommand;
import net.dalvavo.scdl.ui.control.ExportSCDLXmlCommand;
import net.dalvavo.scdl.ui.control.ImportSCDLXmlCommand;
import net.dalvavo.scdl.ui.view.ProjectViewContextProvider;
import net.dalvavo.scdl.ui.view.SCDLDiagramEditorView;
import net.dalvavo.ui.menu.ContextMenu;
import net.dalvavo.ui.model.ContextFactory;
import net.dalvavo.ui.provider.IDiagramEditorFactory;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.core.internal.runtime.AdapterManager;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

import scdl.ui.DiagramEditorAdapterFactory;
import scdl.ui.ElementAdapter;
import scdl.ui.ElementAdapterFactory;
import scdl.ui.NotationControlRegistry;
import scdl.ui.NotationEditorAdapterFactory;
import scdl.ui.ProjectContext;
import scdl.ui.AppState;

public final class Main {

    private static boolean registered;

    private Main() {
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(Main::open);
    }

    /** What the host registers when it loads the plug-in. */
    public static void registerPlugin() {
        if (!registered) {
            AdapterManager.getDefault().registerAdapters(new ElementAdapterFactory(), SCDLElement.class);
            AdapterManager.getDefault().registerAdapters(new DiagramEditorAdapterFactory(), SCDLDiagramElement.class);
            DiagramView.setPartFactory(new NotationEditorAdapterFactory());
            DiagramView.setControlRegistry(new NotationControlRegistry());
            registered = true;
        }
    }

    /** Loads the plug-in, creates a project and opens the main window on it. */
    public static JFrame open() {
        registerPlugin();
        new CreateNewPrjCommand().execute();
        TransactionalEditingDomain domain = (TransactionalEditingDomain) ModelAccess.getProject().model.getDomain();
        Object root = ProjectUtil.getProject(domain.getResourceSet()).getFacet(ScdlFacets.SCDL_FACET)
                .getRootElements().get(0);

        JFrame frame = new JFrame("Program");
        AppState.instance.setMainWindow(new MainWindow(new FrameWidget(frame)));
        TreeView tree = new TreeView(root, domain.getAdapterFactory());
        Object[] context = {domain, ProjectContext.instance, new TreePerspective(tree)};
        ContextFactory contexts = new ContextFactory();
        ContextMenu treeMenu = new ContextMenu(new ProjectViewContextProvider().getContexts(contexts).get(0), context);
        ContextMenu diagramMenu = new ContextMenu(
                contexts.createContexts(new Class<?>[] {SCDLDiagramEditorView.class}).get(0), context);
        JPanel properties = new JPanel(new BorderLayout());
        JTabbedPane editors = new JTabbedPane();

        // a model change redraws the tree and restores its selection; the pane keeps what it shows
        boolean[] refreshing = {false};
        tree.addTreeSelectionListener(e -> {
            if (!refreshing[0]) {
                showProperties(properties, tree.getLastSelectedPathComponent());
            }
        });
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                popup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                popup(e);
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                Object object = first(Selection.current().getSelected());
                if (e.getClickCount() == 2 && object instanceof SCDLDiagram) {
                    openDiagram(editors, (SCDLDiagram) object, diagramMenu, properties);
                }
            }

            private void popup(MouseEvent e) {
                if (e.isPopupTrigger() && tree.getPathForLocation(e.getX(), e.getY()) != null) {
                    tree.setSelectionPath(tree.getPathForLocation(e.getX(), e.getY()));
                    Selection selection = Selection.current();
                    treeMenu.createPopup(selection, selection.getSelected()).show(tree, e.getX(), e.getY());
                }
            }
        });
        domain.getCommandStack().addCommandStackListener(e -> SwingUtilities.invokeLater(() -> {
            refreshing[0] = true;
            tree.refresh();
            refreshing[0] = false;
        }));

        // a job that ends in an ERROR status tells the user its message
        Job.getJobManager().addJobChangeListener(new JobChangeAdapter() {
            @Override
            public void done(IJobChangeEvent event) {
                IStatus result = event.getResult();
                if (result.getSeverity() == IStatus.ERROR && frame.isDisplayable()) {
                    SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(frame, result.getMessage(),
                            event.getJob().getName(), JOptionPane.ERROR_MESSAGE));
                }
            }
        });

        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu("File");
        file.add(item("Import SCDL XML...", ImportSCDLXmlCommand::new));
        file.add(item("Export SCDL XML...", ExportSCDLXmlCommand::new));
        file.add(item("Export Requirements to Excel...", ExportSCDLExcelCommand::new));
        bar.add(file);
        frame.setJMenuBar(bar);
        JSplitPane left = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(tree), properties);
        left.setDividerLocation(300);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, editors);
        split.setDividerLocation(380);
        frame.add(split);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(1200, 800);
        frame.setVisible(true);
        return frame;
    }

    /** Opens the diagram's editor in a new tab, with the diagram's context menu and property pane. */
    public static DiagramEditor openDiagram(JTabbedPane editors, SCDLDiagram diagram, ContextMenu menu, JPanel properties) {
        DiagramEditor editor = Adapters.adapt(diagram, IDiagramEditorFactory.class).openEditor(diagram);
        DiagramView view = editor.getDiagramView();
        view.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                mouse(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                mouse(e);
            }

            private void mouse(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    ViewSelection selection = new ViewSelection(view.getSelection());
                    menu.createPopup(selection, selection.getSelected()).show(view, e.getX(), e.getY());
                } else if (view.getSelection().size() == 1) {
                    showProperties(properties, view.getSelection().get(0).getModel());
                }
            }
        });
        editors.addTab(diagram.getName() == null ? "Diagram" : diagram.getName(), editor);
        editors.setSelectedComponent(editor);
        return editor;
    }

    private static void showProperties(JPanel pane, Object object) {
        ElementAdapter adapter = object == null ? null : Adapters.adapt(object, ElementAdapter.class);
        pane.removeAll();
        if (adapter != null) {
            adapter.setTarget(object);
            pane.add(adapter);
        }
        pane.revalidate();
        pane.repaint();
    }

    private static Object first(List<?> objects) {
        return objects.isEmpty() ? null : objects.get(0);
    }

    private static JMenuItem item(String label, java.util.function.Supplier<AbstractCommand> command) {
        JMenuItem item = new JMenuItem(label);
        item.addActionListener(e -> command.get().execute());
        return item;
    }
}
