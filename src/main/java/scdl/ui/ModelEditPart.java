package scdl.ui;

/**
 * A part that shows a model element and can take handles and connectors.
 */
public interface ModelEditPart extends NotationModel {
}
