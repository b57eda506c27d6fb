package scdl.ui;

/**
 * Listens to a part's bend points.
 */
public class ListenerModel {

    /** The control that lets a part's bend points be dragged. */
    public static class ListenerModelItem {
    }
}
