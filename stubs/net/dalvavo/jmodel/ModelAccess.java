/* Stand-in for the host platform: holds the open project and lists its diagrams. */
package net.dalvavo.jmodel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.dalvavo.dd.di.DIPackage;
import net.dalvavo.dd.di.Diagram;
import net.dalvavo.project.ProjectElementUtil;
import net.dalvavo.project.ProjectUtil;

public class ModelAccess {

    private static ProjectHandle project;

    private ModelAccess() {
    }

    /**
     * The open project, or null when none is open.
     */
    public static ProjectHandle getProject() {
        return project;
    }

    public static void setProject(ProjectHandle handle) {
        project = handle;
    }

    /**
     * Every diagram in the open project, in tree order; empty when none is open.
     */
    public static List<Diagram> getAllDiagrams() {
        return project == null ? new ArrayList<>()
                : ProjectElementUtil.findElements(ProjectUtil.getProject(project.model.getDomain().getResourceSet()),
                        DIPackage.Literals.DIAGRAM).stream().map(Diagram.class::cast).collect(Collectors.toList());
    }
}
