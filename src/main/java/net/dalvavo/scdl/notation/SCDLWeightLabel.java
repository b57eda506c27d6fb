package net.dalvavo.scdl.notation;

/**
 * A label showing the weight.
 */
public interface SCDLWeightLabel extends SCDLLabel {
}
