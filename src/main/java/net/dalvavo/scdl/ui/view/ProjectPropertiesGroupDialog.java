package net.dalvavo.scdl.ui.view;

import java.awt.Frame;

import net.dalvavo.jomt.jview.GroupDialog;

/**
 * Dialog for one group of the project properties.
 * <p>
 * Keeps a static reference to the last created instance of the dialog.
 */
public class ProjectPropertiesGroupDialog extends GroupDialog {

    private static final long serialVersionUID = 9109430963841780250L;

    /**
     * Last dialog created. Each call to createAndShowDialog replaces it.
     */
    private static ProjectPropertiesGroupDialog instance;

    protected ProjectPropertiesGroupDialog(final Frame owner, final String groupName) {
        super(owner, groupName);
    }

    /**
     * Opens the group keyed "ui.project_properties.group".
     */
    public static ProjectPropertiesGroupDialog createProjectPropertiesGroupDialog(Frame owner) {
        return createAndShowDialog(owner, "ui.project_properties.group");
    }

    /**
     * Builds a new dialog on every call and shows it before returning it.
     */
    public static ProjectPropertiesGroupDialog createAndShowDialog(Frame owner, String group) {
        instance = new ProjectPropertiesGroupDialog(owner, group);
        instance.showDialog();
        return instance;
    }
}
