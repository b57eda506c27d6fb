/*
 * Lets the user pick a font family and size in a dialog and applies them to the local style of
 * every target, as one command handed to schedule. The dialog starts from the first target's
 * style; each target gets its own copy of its style with the new font, or a fresh style if it had
 * none.
 */
package scdl.ui;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import net.dalvavo.dd.dg.DGFactory;
import net.dalvavo.dd.dg.Style;
import net.dalvavo.dd.di.DIPackage;
import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.notation.GraphicalShape;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.command.SetCommand;

/**
 * Asks for a font and sets it on the local style of the selected shapes.
 */
public abstract class SetFontHandlerBase extends DiagramHandlerBase {

    /**
     * Hook that accepts every shape here; subclasses may narrow it.
     */
    protected boolean isTargetableNotationShape(GraphicalShape shape) {
        return true;
    }

    @Execute
    public void setFont(ProjectContext project) {
        // Expects at least one target: the first target's local style seeds the dialog.
        Font font = chooseFont(MainFrameUtil.getMainFrame(project), targets.get(0).getLocalStyle());
        // Cancelling the dialog leaves every style unchanged.
        if (font == null) {
            return;
        }
        CompoundCommand command = new CompoundCommand();
        for (DiagramElement target : targets) {
            // The style is copied rather than changed in place, so the old style object stays as
            // it was for undo and its other settings carry over.
            Style style = target.getLocalStyle() == null ? DGFactory.eINSTANCE.createStyle()
                    : EcoreUtil.copy(target.getLocalStyle());
            style.setFontName(font.getFamily());
            style.setFontSize(font.getSize());
            command.append(new SetCommand(editingDomain, target, DIPackage.Literals.DIAGRAM_ELEMENT__LOCAL_STYLE, style));
        }
        // unwrap gives the single SetCommand itself when there is just one target.
        schedule(command.unwrap());
    }

    /** The font chosen in a dialog that starts from the style's font; null when cancelled. */
    private static Font chooseFont(Component owner, Style style) {
        JComboBox<String> names = new JComboBox<>(
                GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        // The size starts at 12 and runs from 1 to 400 in steps of 1.
        JSpinner size = new JSpinner(new SpinnerNumberModel(12, 1, 400, 1));
        // The size is only taken from the style when it also names a font, and the cast drops any
        // fraction; a family not in the list leaves the combo box on its first entry, since a
        // non-editable JComboBox ignores unknown items.
        if (style != null && style.getFontName() != null) {
            names.setSelectedItem(style.getFontName());
            size.setValue((int) style.getFontSize());
        }
        JPanel panel = new JPanel();
        panel.add(names);
        panel.add(size);
        int answer = JOptionPane.showConfirmDialog(owner, panel, AppUtil.getResourceBundle().getString("ui.font_dialog.title"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        // Only family and size are chosen; the font is always plain.
        return answer == JOptionPane.OK_OPTION
                ? new Font((String) names.getSelectedItem(), Font.PLAIN, (Integer) size.getValue()) : null;
    }
}
