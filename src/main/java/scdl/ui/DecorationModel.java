package scdl.ui;

/**
 * Decorates a part's figure.
 */
public class DecorationModel {

    /** The control that draws a part's border. */
    public static class DecorationModelItem {
    }
}
