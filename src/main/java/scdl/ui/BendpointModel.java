package scdl.ui;

/**
 * A part whose line has bend points.
 */
public interface BendpointModel extends NotationModel {
}
