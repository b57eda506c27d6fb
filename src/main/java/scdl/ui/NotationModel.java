package scdl.ui;

/**
 * A part of a diagram view that shows one notation element.
 */
public interface NotationModel {

    /** The notation element shown. */
    Object getElement();

    /** The figure that draws the element. */
    Object getFigure();

    void setSelected(boolean selected);

    void refresh();
}
