/* Stand-in for the host platform: runs the modes of a diagram editor. Mouse and key events of the
 * view go to the active mode, else to the standing modes in turn until one consumes them; a press
 * on a selected shape's mode tool makes that mode active for one gesture, after whose release the
 * mode before it is active again. A mode
 * id X makes class X + "Mode" active; a toggle id X runs a new X + "Command" on each click. */
package net.dalvavo.jomt.jview;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import javax.swing.ButtonModel;
import javax.swing.JToggleButton;

import net.dalvavo.golf.control.AbstractCommand;
import net.dalvavo.golf.control.Mode;
import net.dalvavo.jomt.jcontrol.mode.DiagramMode;

public class ModeManager implements MouseListener, MouseMotionListener, KeyListener {

    private final DiagramView view;

    private final List<Mode> modes = new ArrayList<>();

    private DiagramMode activeMode;

    /** The mode a shape's tool started, the mode it took over from, and whether its gesture began. */
    private DiagramMode toolMode;
    private DiagramMode beforeTool;
    private boolean toolGesture;

    private final Map<String, ButtonModel> toggles = new HashMap<>();

    public ModeManager(DiagramView view) {
        this.view = view;
    }

    /**
     * Sets the standing modes.
     */
    public void setModes(List<Mode> standingModes) {
        modes.clear();
        modes.addAll(standingModes);
        for (Mode mode : modes) {
            if (mode instanceof DiagramMode) {
                ((DiagramMode) mode).attach(view);
            }
        }
    }

    /**
     * Makes a new instance of class id + "Mode" the active mode.
     */
    public void setMode(String id) {
        activeMode = (DiagramMode) newInstance(id + "Mode");
        activeMode.attach(view);
        view.clearFeedback();
        view.resetCursor();
    }

    public void registerToggle(String id) {
        getToggle(id);
    }

    /**
     * The button model of a toggle; a click on a button using it runs the toggle.
     */
    public ButtonModel getToggle(String id) {
        return toggles.computeIfAbsent(id, key -> {
            ButtonModel model = new JToggleButton.ToggleButtonModel();
            model.addActionListener(e -> runToggle(key));
            return model;
        });
    }

    public void setToggleSelected(String id, boolean selected) {
        getToggle(id).setSelected(selected);
    }

    private void runToggle(String id) {
        ((AbstractCommand) newInstance(id + "Command")).execute();
        view.repaint();
    }

    private static Object newInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + className, e);
        }
    }

    private <L, E extends InputEvent> void forward(E event, Class<L> type, BiConsumer<L, E> call) {
        List<Object> targets = new ArrayList<>(modes);
        if (activeMode != null) {
            targets = List.of(activeMode);
        }
        for (Object mode : targets) {
            if (type.isInstance(mode)) {
                call.accept(type.cast(mode), event);
                if (event.isConsumed()) {
                    return;
                }
            }
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        forward(e, MouseListener.class, MouseListener::mouseClicked);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        String tool = view.toolAt(e.getPoint());
        if (tool != null) {
            beforeTool = activeMode;
            setMode(tool);
            toolMode = activeMode;
            e.consume();
            return;
        }
        toolGesture = toolMode != null && activeMode == toolMode;
        forward(e, MouseListener.class, MouseListener::mousePressed);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        forward(e, MouseListener.class, MouseListener::mouseReleased);
        if (toolGesture && activeMode == toolMode) {
            activeMode = beforeTool;
            toolMode = null;
            toolGesture = false;
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        forward(e, MouseListener.class, MouseListener::mouseEntered);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        forward(e, MouseListener.class, MouseListener::mouseExited);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        forward(e, MouseMotionListener.class, MouseMotionListener::mouseDragged);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        forward(e, MouseMotionListener.class, MouseMotionListener::mouseMoved);
    }

    @Override
    public void keyTyped(KeyEvent e) {
        forward(e, KeyListener.class, KeyListener::keyTyped);
    }

    @Override
    public void keyPressed(KeyEvent e) {
        forward(e, KeyListener.class, KeyListener::keyPressed);
    }

    @Override
    public void keyReleased(KeyEvent e) {
        forward(e, KeyListener.class, KeyListener::keyReleased);
    }
}
