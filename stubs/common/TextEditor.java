/* Stand-in for the host platform: the in-place text editor of a diagram view. Enter takes the
 * text over, Escape drops it. */
package common;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.function.Consumer;

import javax.swing.JTextField;

public class TextEditor extends JTextField {

    private Consumer<String> target;

    public TextEditor() {
        setVisible(false);
        addActionListener(e -> {
            commit();
            setEditing(false);
        });
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    setEditing(false);
                }
            }
        });
    }

    /**
     * Opens the editor on a text; commit hands the edited text to the target.
     */
    public void start(String text, Consumer<String> target) {
        this.target = target;
        setText(text);
        selectAll();
        setEditing(true);
    }

    public void setEditing(boolean editing) {
        setVisible(editing);
        if (editing) {
            requestFocusInWindow();
        } else {
            target = null;
        }
    }

    public void commit() {
        if (target != null) {
            target.accept(getText());
        }
    }
}
