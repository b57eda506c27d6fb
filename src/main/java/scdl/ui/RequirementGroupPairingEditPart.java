/*
 * Edit part for a requirement-group pairing edge, typed as both connector and element model.
 */
package scdl.ui;

import net.dalvavo.scdl.notation.SCDLEdge;

/**
 * Shows a requirement-group pairing edge.
 */
public class RequirementGroupPairingEditPart extends EditPart implements ConnectorModel, ElementModel {

    public RequirementGroupPairingEditPart(SCDLEdge element) {
        super(element);
    }
}
