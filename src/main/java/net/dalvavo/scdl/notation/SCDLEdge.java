/*
 * Gives an edge's two ends typed as SCDL diagram elements, yielding null for an end that is unset
 * or of some other diagram element type.
 */
package net.dalvavo.scdl.notation;

import net.dalvavo.notation.Edge;

/**
 * An edge of an SCDL diagram.
 */
public interface SCDLEdge extends Edge, SCDLDiagramElement {

    default SCDLDiagramElement getSourceElement() {
        return getSource() instanceof SCDLDiagramElement ? (SCDLDiagramElement) getSource() : null;
    }

    default SCDLDiagramElement getTargetElement() {
        return getTarget() instanceof SCDLDiagramElement ? (SCDLDiagramElement) getTarget() : null;
    }
}
