package scdl.ui;

import net.dalvavo.jmodel.ModelAccess;
import net.dalvavo.jmodel.ProjectHandle;

/**
 * The project the user works on.
 */
public class ProjectContext {

    public static final ProjectContext instance = new ProjectContext();

    /** The open project, or null when none is open. */
    public ProjectHandle getProject() {
        return ModelAccess.getProject();
    }
}
