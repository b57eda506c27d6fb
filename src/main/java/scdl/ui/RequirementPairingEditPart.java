package scdl.ui;

import net.dalvavo.scdl.notation.SCDLEdge;

/**
 * Shows a requirement pairing edge or a comment anchor.
 */
public class RequirementPairingEditPart extends EditPart implements ConnectorModel {

    public RequirementPairingEditPart(SCDLEdge element) {
        super(element);
    }
}
