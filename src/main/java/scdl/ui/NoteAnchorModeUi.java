/*
 * Mode UI for a comment shape that adds one extra mode, creating a note anchor, shown with the
 * anchor icon.
 */
package scdl.ui;

import javax.swing.ImageIcon;

import net.dalvavo.jomt.jview.IconFactory;
import net.dalvavo.jomt.jview.ShapeModeUi;

/**
 * コメントからノートアンカーを作成するモードのUI。
 * 
 */
public class NoteAnchorModeUi extends ShapeModeUi {
    public NoteAnchorModeUi(CommentShapeEditPart part) {
        super(part);
        // The mode is registered under this identifier string. The cast assumes that getAnchorIcon
        // returns an ImageIcon.
        addMode(
                "net.dalvavo.scdl.ui.control.mode.CreateNoteAnchor",
                new NoteAnchorIconTool((ImageIcon)IconFactory.getAnchorIcon()));
    }
}
