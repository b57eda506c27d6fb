package scdl.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import net.dalvavo.scdl.Element;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.SCDLModelElement;

/**
 * Where the target is allocated: the element of a requirement, or the parent of an element, then
 * that element's parents up to the top. Read only.
 */
public class AllocationTab extends AbstractProjectViewTab {

    private static final long serialVersionUID = 1L;

    private final DefaultListModel<Object> values = new DefaultListModel<>();

    @Override
    protected void initEditors() {
        JList<Object> list = new JList<>(values);
        list.setCellRenderer(new LabelListCellRenderer(new TextLabelProvider() {
            @Override
            public String getText(Object element) {
                return ((SCDLModelElement) element).getName();
            }
        }));
        addFullRow(contentPanel, layoutConstraints, getTabName(), list);
    }

    @Override
    protected void refresh() {
        super.refresh();
        values.clear();
        getValues().forEach(values::addElement);
    }

    /** The objects the list shows. */
    protected List<?> getValues() {
        List<Element> result = new ArrayList<>();
        Object target = getTarget();
        Element element = target instanceof Requirement ? ((Requirement) target).getElement() : ((Element) target).getParentElement();
        for (; element != null; element = element.getParentElement()) {
            result.add(element);
        }
        return result;
    }

    public String getTabName() {
        return Messages.projectview_allocation_tab_title;
    }
}
