/* Stand-in for the host platform: the editor of one diagram: its view, its modes and the mode
 * tool bar. */
package net.dalvavo.jomt.jview;

import common.ModeActionFactory;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

import net.dalvavo.dd.di.Diagram;
import net.dalvavo.golf.widget.ToolBarWidget;

public class DiagramEditor extends AbstractEditor {

    private final Diagram diagram;

    private final DiagramView view;

    private final ModeManager modeManager;

    private final ModeActionFactory modeActionFactory;

    public DiagramEditor(Diagram diagram) {
        super();
        setLayout(new BorderLayout());
        this.diagram = diagram;
        view = new DiagramView(this);
        modeManager = new ModeManager(view);
        modeActionFactory = new ModeActionFactory(modeManager);
        view.addMouseListener(modeManager);
        view.addMouseMotionListener(modeManager);
        view.addKeyListener(modeManager);
        add(new JScrollPane(view), BorderLayout.CENTER);
    }

    public Diagram getDiagram() {
        return diagram;
    }

    public DiagramView getDiagramView() {
        return view;
    }

    public ModeManager getModeManager() {
        return modeManager;
    }

    public ModeActionFactory getModeActionFactory() {
        return modeActionFactory;
    }

    public void setModeToolBar(ToolBarWidget toolBar) {
        add(toolBar.getComponent(), BorderLayout.NORTH);
    }
}
