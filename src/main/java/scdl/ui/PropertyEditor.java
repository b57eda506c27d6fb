/*
 * Edits one property of an owner in a Swing field chosen from what the item property descriptor
 * reports, wrapped in a cell editor. Editing flows from a listener on the field to stop(), then to
 * stopCellEditing, then to the editingStopped listener. That listener writes the field's value
 * through the descriptor when it differs from shown. update() reads the model back into the field
 * with updating set, so events the field fires while being filled do not write anything. The
 * constructor must assign field before its final call to update.
 */
package scdl.ui;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import javax.swing.AbstractCellEditor;
import javax.swing.CellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.text.JTextComponent;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;

/**
 * Edits one property of an owner through its descriptor: a check box for a boolean, a list for a
 * property with many values, a combo box for one of its choices, else a text field. Ending an edit
 * with a new value sets it through the descriptor.
 */
public class PropertyEditor {

    /** Style: a text area instead of a text field. */
    public static final int MULTI_LINE = 1;

    /** Style: the text area wraps its lines. */
    public static final int WRAP = 2;

    private final Object owner;

    private final IItemPropertyDescriptor descriptor;

    /**
     * Filters the descriptor's choices; only choices that pass appear in the list or combo box.
     */
    private final Predicate<Object> showable;

    private final JComponent field;

    /**
     * The widget to place in a layout: a scroll pane around the field for a list or text area,
     * otherwise the field itself.
     */
    private final Component component;

    /**
     * The value it returns depends on the kind of field: a Boolean, the selected item, the list of
     * selected values, or the text.
     */
    private final AbstractCellEditor cellEditor = new AbstractCellEditor() {
        private static final long serialVersionUID = 1L;

        @Override
        public Object getCellEditorValue() {
            if (field instanceof JCheckBox) {
                return ((JCheckBox) field).isSelected();
            }
            if (field instanceof JComboBox) {
                return ((JComboBox<?>) field).getSelectedItem();
            }
            if (field instanceof JList) {
                return ((JList<?>) field).getSelectedValuesList();
            }
            return ((JTextComponent) field).getText();
        }
    };

    /** The editor value of the model value last shown. */
    private Object shown;

    /**
     * Set only while update() runs. Filling a combo box or list fires events that reach stop(),
     * and the flag keeps them from writing the just-read value back.
     */
    private boolean updating;

    PropertyEditor(Object owner, IItemPropertyDescriptor descriptor, int styles, Predicate<Object> showable) {
        this.owner = owner;
        this.descriptor = descriptor;
        this.showable = showable;
        Object feature = descriptor.getFeature(owner);
        Collection<?> choices = descriptor.getChoiceOfValues(owner);
        // A boolean attribute is tested first, so it gets a check box even when the descriptor
        // also offers choices.
        if (feature instanceof EAttribute && (((EAttribute) feature).getEAttributeType().getInstanceClass() == boolean.class
                || ((EAttribute) feature).getEAttributeType().getInstanceClass() == Boolean.class)) {
            JCheckBox box = new JCheckBox();
            box.addActionListener(e -> stop());
            field = box;
            component = box;
        } else if (choices != null && descriptor.isMany(owner)) {
            JList<Object> list = new JList<>();
            list.setCellRenderer(new ChoiceRenderer());
            list.setVisibleRowCount(5);
            list.addListSelectionListener(e -> {
                // Waits until the selection stops adjusting, so a drag selection is written once
                // rather than at every step.
                if (!e.getValueIsAdjusting()) {
                    stop();
                }
            });
            field = list;
            component = new JScrollPane(list);
        } else if (choices != null) {
            JComboBox<Object> combo = new JComboBox<>();
            combo.setRenderer(new ChoiceRenderer());
            combo.addActionListener(e -> stop());
            field = combo;
            component = combo;
        } else if ((styles & MULTI_LINE) != 0) {
            JTextArea area = new JTextArea(3, 20);
            area.setLineWrap((styles & WRAP) != 0);
            area.setWrapStyleWord(true);
            field = area;
            component = new JScrollPane(area);
        } else {
            JTextField text = new JTextField(20);
            // Enter commits in a text field. A text area has no action listener, so it commits
            // only when it loses focus.
            text.addActionListener(e -> stop());
            field = text;
            component = text;
        }
        if (field instanceof JTextComponent) {
            field.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    stop();
                }
            });
        }
        cellEditor.addCellEditorListener(new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent e) {
                Object value = cellEditor.getCellEditorValue();
                // The comparison with shown keeps a focus loss without any change from writing to
                // the model. For example, tabbing out of an untouched field writes nothing.
                if (!updating && !Objects.equals(value, shown)) {
                    shown = value;
                    descriptor.setPropertyValue(owner, value);
                }
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
                // A cancelled edit shows the model's value again.
                update();
            }
        });
        update();
    }

    public Component getComponent() {
        return component;
    }

    public CellEditor getCellEditor() {
        return cellEditor;
    }

    /** Shows the property's value, choices and settability again. */
    public void update() {
        updating = true;
        try {
            Object value = descriptor.getPropertyValue(owner);
            // A wrapped property value is unwrapped through getEditableValue, so the field shows
            // and compares the plain value.
            if (value instanceof IItemPropertySource) {
                value = ((IItemPropertySource) value).getEditableValue(owner);
            }
            if (field instanceof JCheckBox) {
                ((JCheckBox) field).setSelected(Boolean.TRUE.equals(value));
            } else if (field instanceof JList) {
                @SuppressWarnings("unchecked")
                JList<Object> list = (JList<Object>) field;
                List<Object> items = choices();
                list.setListData(items.toArray());
                for (Object v : (Collection<?>) value) {
                    list.addSelectionInterval(items.indexOf(v), items.indexOf(v));
                }
            } else if (field instanceof JComboBox) {
                @SuppressWarnings("unchecked")
                JComboBox<Object> combo = (JComboBox<Object>) field;
                List<Object> items = choices();
                // A value that is missing from the filtered choices, such as null, is put first so
                // the combo box can still show it as selected.
                if (!items.contains(value)) {
                    items.add(0, value);
                }
                combo.setModel(new DefaultComboBoxModel<>(items.toArray()));
                combo.setSelectedItem(value);
            } else {
                ((JTextComponent) field).setText(value == null ? "" : String.valueOf(value));
            }
            field.setEnabled(descriptor.canSetProperty(owner));
            // Recorded from the field rather than the model, so later comparisons are like for
            // like. A null text value shows as "" and shown becomes "", so leaving the field empty
            // writes nothing.
            shown = cellEditor.getCellEditorValue();
        } finally {
            updating = false;
        }
    }

    private List<Object> choices() {
        List<Object> items = new ArrayList<>();
        // The choices are asked for again on every update, so changes to them show up after the
        // next update.
        for (Object choice : descriptor.getChoiceOfValues(owner)) {
            if (showable.test(choice)) {
                items.add(choice);
            }
        }
        return items;
    }

    private void stop() {
        // Ignored during update(); otherwise stops editing, which fires editingStopped on the
        // listener added in the constructor.
        if (!updating) {
            cellEditor.stopCellEditing();
        }
    }

    /** Labels choices through the descriptor. */
    private class ChoiceRenderer extends DefaultListCellRenderer {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            // A null value is shown as a single space rather than through the label provider, so
            // its row keeps a normal height.
            String text = value == null ? " " : descriptor.getLabelProvider(owner).getText(value);
            return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
        }
    }
}
