/*
 * Edit part for a system-boundary edge, typed as model edit part, connector and element model.
 */
package scdl.ui;

import net.dalvavo.scdl.notation.SCDLEdge;

/**
 * Shows a system-boundary interaction edge.
 */
public class SystemBoundaryEditPart extends EditPart implements ModelEditPart, ConnectorModel, ElementModel {

    public SystemBoundaryEditPart(SCDLEdge element) {
        super(element);
    }
}
