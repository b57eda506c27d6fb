/*
 * Subclasses give only the text; getIcon returns null for every element, so no element gets an
 * icon.
 */
package scdl.ui;

import javax.swing.Icon;

import common.LabelProvider;

/**
 * A label provider of text only.
 */
public abstract class TextLabelProvider implements LabelProvider {

    @Override
    public abstract String getText(Object element);

    @Override
    public Icon getIcon(Object element) {
        return null;
    }
}
