package scdl.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

import net.dalvavo.dd.di.Diagram;
import net.dalvavo.dd.di.DiagramElement;

/**
 * The property pane's view of a selected object: its tabs, in the order they were added. The
 * target set on it is handed on to every tab, and a tab learns when it is shown or hidden.
 */
public class ElementAdapter extends JTabbedPane {

    private static final long serialVersionUID = 1L;

    private final List<ProjectViewTab> tabs = new ArrayList<>();

    private int shownIndex = -1;

    public ElementAdapter() {
        addChangeListener(e -> {
            if (shownIndex >= 0 && shownIndex < tabs.size()) {
                tabs.get(shownIndex).onVisibilityChanged(false);
            }
            shownIndex = getSelectedIndex();
            if (shownIndex >= 0) {
                tabs.get(shownIndex).onVisibilityChanged(true);
            }
        });
    }

    /** Adds the tab, which must be a Component, titled with its name. */
    public void addTabPanel(ProjectViewTab tab) {
        tabs.add(tab);
        addTab(tab.getTabName(), (Component) tab);
    }

    /** A shape or edge stands for the model element it shows. */
    public void setTarget(Object target) {
        if (target instanceof DiagramElement && !(target instanceof Diagram)) {
            target = ModelElementUtil.getModelElement((DiagramElement) target);
        }
        for (ProjectViewTab tab : tabs) {
            tab.setTarget(target);
        }
    }
}
