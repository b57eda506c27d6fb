/*
 * Declares the project view's context under the id ui.view.project, with a message bundle base
 * name and five handler classes, and offers it to the menu model.
 */
package net.dalvavo.scdl.ui.view;

import scdl.ui.CreateElementHandler;
import scdl.ui.CreatePackageHandler;
import scdl.ui.CreateRequirementGroupHandler;
import scdl.ui.CreateRequirementHandler;
import scdl.ui.CreateScdlDiagramHandler;

import java.util.List;

import net.dalvavo.ui.menu.annotation.Context;
import net.dalvavo.ui.model.AContext;
import net.dalvavo.ui.model.ContextFactory;
import net.dalvavo.ui.model.ContextProvider;

@Context(
        id = "ui.view.project",
        baseName = "net.dalvavo.scdl.ui.handler.messages",
        classes = {
                CreatePackageHandler.class,
                CreateElementHandler.class,
                CreateRequirementHandler.class,
                CreateRequirementGroupHandler.class,
                CreateScdlDiagramHandler.class
        }
        )
public class ProjectViewContextProvider implements ContextProvider {

    @Override
    public List<AContext> getContexts(ContextFactory factory) {
        // Hands the factory this class, the one carrying the @Context declaration, and returns
        // whatever contexts it builds.
        return factory.createContexts(new Class[] { getClass() });
    }

}
