/* Stand-in for the host platform: message and question boxes over JOptionPane, texts from the app bundle or literal. */
package net.dalvavo.jomt.jview;

import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.util.function.BiFunction;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import scdl.ui.AppUtil;

public final class MessageDialogs {

    /**
     * Test hook: when set, it answers instead of JOptionPane. It gets the caller's two arguments
     * (bundle name, key or text) and returns the JOptionPane code of the answer.
     */
    public static BiFunction<String, String, Integer> answerer;

    /** The text of the last message or question. */
    public static String lastMessage;

    private MessageDialogs() {
    }

    public static void showMessage(String bundle, String key) {
        show(bundle, key, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION);
    }

    public static void showInformation(String bundle, String key) {
        show(bundle, key, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
    }

    public static void showError(String bundle, String key) {
        show(bundle, key, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
    }

    public static int showConfirmation(String bundle, String key) {
        return show(bundle, key, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
    }

    public static int askYesNoCancel(String bundle, String key) {
        return show(bundle, key, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
    }

    /**
     * "app" makes the key a key of the app bundle; "" makes it the literal text. An optionType of
     * DEFAULT_OPTION shows a message, any other a question. Headless without an answerer, a question is
     * answered CANCEL_OPTION.
     */
    private static int show(String bundle, String key, int messageType, int optionType) {
        String text = "app".equals(bundle) ? AppUtil.getResourceBundle().getString(key) : key;
        lastMessage = text;
        if (answerer != null) {
            return answerer.apply(bundle, key);
        }
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(text);
            return JOptionPane.CANCEL_OPTION;
        }
        Window parent = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        if (optionType == JOptionPane.DEFAULT_OPTION) {
            JOptionPane.showMessageDialog(parent, text, UIManager.getString("OptionPane.messageDialogTitle"), messageType);
            return JOptionPane.OK_OPTION;
        }
        return JOptionPane.showConfirmDialog(parent, text, UIManager.getString("OptionPane.titleText"), optionType, messageType);
    }
}
