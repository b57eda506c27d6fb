/* Stand-in for the host platform: finds a named style for a model. */
package common;

import net.dalvavo.dd.dg.Style;
import net.dalvavo.project.ProjectUtil;
import org.eclipse.emf.ecore.EObject;

public class StyleResolver {

    private StyleResolver() {
    }

    /**
     * The style of that name in the style sheet of the model's project.
     */
    public static Style resolve(Object model, String name) {
        return ProjectUtil.getProjectOf((EObject) model).getStyleSheet().getStyle(name);
    }
}
