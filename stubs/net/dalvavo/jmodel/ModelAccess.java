/* Stand-in for the host platform: holds the open project and lists its diagrams. */
package net.dalvavo.jmodel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.dalvavo.dd.di.Diagram;

import org.eclipse.emf.ecore.util.EcoreUtil;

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
     * Every diagram in the open project's resources, in tree order; empty when none is open.
     */
    public static List<Diagram> getAllDiagrams() {
        List<Diagram> diagrams = new ArrayList<>();
        if (project == null) {
            return diagrams;
        }
        for (Iterator<Object> it = EcoreUtil.getAllContents(project.model.getDomain().getResourceSet(), false); it.hasNext();) {
            Object o = it.next();
            if (o instanceof Diagram) {
                diagrams.add((Diagram) o);
            }
        }
        return diagrams;
    }
}
