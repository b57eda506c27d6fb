/*
 * An edit part that takes an SCDL edge and hands it to the base edit part.
 */
package scdl.ui;

import net.dalvavo.scdl.notation.SCDLEdge;

/**
 * Shows an interaction edge.
 */
public class InteractionEditPart extends EditPart implements ModelEditPart, ConnectorModel, ElementModel {

    public InteractionEditPart(SCDLEdge element) {
        super(element);
    }
}
