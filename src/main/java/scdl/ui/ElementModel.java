package scdl.ui;

/**
 * A part that shows a model element of the project.
 */
public interface ElementModel extends NotationModel {
}
