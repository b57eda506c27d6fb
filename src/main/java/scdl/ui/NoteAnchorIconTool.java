package scdl.ui;

import javax.swing.ImageIcon;

/**
 * The tool, shown as the anchor icon, that starts anchoring a comment.
 */
public class NoteAnchorIconTool extends ImageIcon {

    private static final long serialVersionUID = 1L;

    public NoteAnchorIconTool(ImageIcon icon) {
        super(icon.getImage());
    }
}
