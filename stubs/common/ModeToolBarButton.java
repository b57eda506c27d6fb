/* Stand-in for the host platform: a mode tool button; a right press shows its popup. */
package common;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Supplier;

import javax.swing.Action;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import net.dalvavo.golf.widget.PopupProvider;

public class ModeToolBarButton extends JToggleButton {

    private final String key;

    private final Action modeAction;

    private Supplier<PopupProvider> popupSupplier;

    /** Whether the button marks that it has a popup. */
    private boolean popupMode;

    public ModeToolBarButton(String key, Action modeAction) {
        super(modeAction);
        this.key = key;
        this.modeAction = modeAction;
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                PopupProvider popup = popupSupplier == null || !SwingUtilities.isRightMouseButton(e)
                        ? null : popupSupplier.get();
                if (popup instanceof MenuPopupProvider) {
                    ((MenuPopupProvider) popup).show(ModeToolBarButton.this, 0, getHeight());
                }
            }
        });
    }

    public String getKey() {
        return key;
    }

    public Action getModeAction() {
        return modeAction;
    }

    public void setPopupSupplier(Supplier<PopupProvider> popupSupplier) {
        this.popupSupplier = popupSupplier;
    }

    public void setPopupMode(boolean popupMode) {
        this.popupMode = popupMode;
        repaint();
    }

    /**
     * A small triangle in the lower right corner marks a popup.
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (popupMode) {
            int w = getWidth();
            int h = getHeight();
            g.fillPolygon(new int[] {w - 7, w - 2, w - 2}, new int[] {h - 2, h - 7, h - 2}, 3);
        }
    }
}
