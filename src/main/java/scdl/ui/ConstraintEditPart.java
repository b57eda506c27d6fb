package scdl.ui;

import net.dalvavo.scdl.notation.SCDLEdge;

/**
 * Shows a constraint pairing edge, or an edge carrying its requirement group.
 */
public class ConstraintEditPart extends EditPart implements ConnectorModel, ElementModel {

    public ConstraintEditPart(SCDLEdge element) {
        super(element);
    }
}
