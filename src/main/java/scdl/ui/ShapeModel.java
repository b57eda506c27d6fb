package scdl.ui;

/**
 * A part that shows a plain notation shape.
 */
public interface ShapeModel extends NotationModel {
}
