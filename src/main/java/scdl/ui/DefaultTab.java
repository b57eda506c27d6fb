/*
 * Builds one row per property descriptor of the target, pairing the descriptor's display name with
 * an editor created for it.
 */
package scdl.ui;

import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;

/**
 * Every property of the target that its item provider describes, one row each.
 */
public class DefaultTab extends AbstractProjectViewTab {

    private static final long serialVersionUID = 1L;

    @Override
    protected void initEditors() {
        Object target = getTarget();
        for (IItemPropertyDescriptor descriptor : getPropertySource(target).getPropertyDescriptors(target)) {
            // Rows keep the order of the descriptor list.
            addRow(contentPanel, layoutConstraints, descriptor.getDisplayName(target),
                    createEditor(target, descriptor, 0).getComponent());
        }
    }

    public String getTabName() {
        return Messages.projectview_default_tab_title;
    }
}
