/* Stand-in for the host platform: a tool button popup made of a popup menu. */
package common;

import java.awt.Component;

import javax.swing.JPopupMenu;

import net.dalvavo.golf.widget.PopupProvider;

public class MenuPopupProvider implements PopupProvider {

    private final JPopupMenu menu;

    public MenuPopupProvider(JPopupMenu menu) {
        this.menu = menu;
    }

    public void show(Component invoker, int x, int y) {
        menu.show(invoker, x, y);
    }
}
