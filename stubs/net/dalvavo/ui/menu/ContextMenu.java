/* Stand-in for the host platform: the popup menu of a menu context. Each handler class of the
 * context is made once; on every popup the handlers whose @Handler targets take the selected
 * objects and whose @Evaluate accepts the selection become items, labelled from the context's
 * bundle, enabled by @CanExecute, prepared by @AboutToShow and run by @Execute. */
package net.dalvavo.ui.menu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import net.dalvavo.ui.menu.annotation.Handler;
import net.dalvavo.ui.menu.annotation.MenuItem;
import net.dalvavo.ui.model.AContext;

public class ContextMenu {

    private final ResourceBundle bundle;
    private final List<HandlerInvoker> handlers = new ArrayList<>();

    /** The context objects are what the handlers get injected and passed: domain, project, perspective. */
    public ContextMenu(AContext context, Object... contextObjects) {
        ResourceBundle b;
        try {
            b = ResourceBundle.getBundle(context.getBaseName());
        } catch (MissingResourceException e) {
            b = null;
        }
        bundle = b;
        for (Class<?> type : context.getHandlerClasses()) {
            handlers.add(new HandlerInvoker(type, contextObjects));
        }
    }

    /** The menu for a selection (a Selection or a ViewSelection) holding the given objects. */
    public JPopupMenu createPopup(Object selection, List<?> selected) {
        JPopupMenu menu = new JPopupMenu();
        for (HandlerInvoker handler : handlers) {
            if (!takes(handler.getType(), selected) || !handler.evaluate(selection)) {
                continue;
            }
            MenuItem item = handler.getType().getAnnotation(MenuItem.class);
            String label = item != null ? text(item.label()) : commandLabel(handler.getType());
            JMenuItem menuItem = item != null && item.type() == MenuItem.ItemType.CHECK
                    ? new JCheckBoxMenuItem(label) : new JMenuItem(label);
            menuItem.setEnabled(handler.canExecute());
            handler.aboutToShow(menuItem);
            menuItem.addActionListener(e -> handler.execute(e, selection));
            menu.add(menuItem);
        }
        return menu;
    }

    private static boolean takes(Class<?> type, List<?> selected) {
        Handler handler = type.getAnnotation(Handler.class);
        if (handler == null || handler.targets().length == 0) {
            return true;
        }
        return !selected.isEmpty() && selected.stream()
                .allMatch(o -> Arrays.stream(handler.targets()).anyMatch(t -> t.isInstance(o)));
    }

    private String text(String label) {
        if (label.startsWith("%") && bundle != null && bundle.containsKey(label.substring(1))) {
            return bundle.getString(label.substring(1));
        }
        return label;
    }

    /** The labels of the host's own commands. */
    private static final Map<String, String> COMMAND_LABELS = Map.of("common.DeleteFromDiagram", "Delete from Diagram",
            "common.ArrangeDepth", "Bring to Front", "common.ShowInStructureTree", "Show in Structure Tree",
            "common.SetFont", "Set Font...");

    /** A host command's label, else the last part of its id, e.g. "Copy" for "common.Copy". */
    private static String commandLabel(Class<?> type) {
        Handler handler = type.getAnnotation(Handler.class);
        String id = handler == null || handler.commands().length == 0 ? type.getSimpleName() : handler.commands()[0];
        return COMMAND_LABELS.getOrDefault(id, id.substring(id.lastIndexOf('.') + 1));
    }
}
