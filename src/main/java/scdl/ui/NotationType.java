package scdl.ui;

/**
 * Adapter type under which a notation element is adapted to its edit part.
 */
public interface NotationType {
}
