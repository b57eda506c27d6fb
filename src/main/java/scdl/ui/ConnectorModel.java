package scdl.ui;

/**
 * A part that shows a line between two diagram elements.
 */
public interface ConnectorModel extends NotationModel {
}
