package scdl.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Shows one notation element (its model) in a diagram view. Without a model it serves as a group
 * of figures, for example the highlight of an overlay. The part is its own figure.
 */
public class EditPart implements NotationModel {

    private Object model;

    private boolean selected;

    private final List<Object> children = new ArrayList<>();

    public EditPart() {
    }

    public EditPart(Object model) {
        this.model = model;
    }

    /**
     * The notation element shown.
     */
    public Object getModel() {
        return model;
    }

    @Override
    public Object getElement() {
        return model;
    }

    @Override
    public Object getFigure() {
        return this;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The view draws from the notation element, so a part keeps nothing to refresh.
     */
    @Override
    public void refresh() {
    }

    public void reset() {
        children.clear();
    }

    public void addChild(Object figure) {
        children.add(figure);
    }

    public Collection<?> getChildren() {
        return children;
    }
}
