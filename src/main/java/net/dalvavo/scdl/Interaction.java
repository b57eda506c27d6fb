package net.dalvavo.scdl;

/**
 * An interaction between two requirements. Its ends are those of the diagram edge that shows it.
 */
public interface Interaction extends SCDLModelElement {

    default SCDLModelElement getSource() {
        return SCDLUtil.edgeEnd(this, true);
    }

    default SCDLModelElement getTarget() {
        return SCDLUtil.edgeEnd(this, false);
    }
}
