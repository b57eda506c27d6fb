/* Stand-in for the host platform: finds the elements of a type anywhere in a project. */
package net.dalvavo.project;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class ProjectElementUtil {

    private ProjectElementUtil() {
    }

    /**
     * Every object contained (directly or not) in the project that is an instance of type, in
     * tree order.
     */
    public static List<EObject> findElements(Project project, EClass type) {
        List<EObject> result = new ArrayList<>();
        for (Iterator<EObject> it = project.eAllContents(); it.hasNext();) {
            EObject element = it.next();
            if (type.isInstance(element)) {
                result.add(element);
            }
        }
        return result;
    }
}
