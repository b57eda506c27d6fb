package scdl.ui;

import net.dalvavo.jomt.jview.NodeUi;

/**
 * The node control of a requirement shape.
 */
public class RequirementAdapterHelper extends NodeUi {

    public RequirementAdapterHelper(NotationModel part) {
        super(part);
    }
}
