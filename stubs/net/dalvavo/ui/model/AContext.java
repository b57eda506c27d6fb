/* Stand-in for the host platform: a menu context read from a @Context annotation. */
package net.dalvavo.ui.model;

import java.util.List;

public class AContext {

    private final String id;
    private final String baseName;
    private final List<Class<?>> handlerClasses;

    public AContext(String id, String baseName, List<Class<?>> handlerClasses) {
        this.id = id;
        this.baseName = baseName;
        this.handlerClasses = handlerClasses;
    }

    public String getId() {
        return id;
    }

    public String getBaseName() {
        return baseName;
    }

    public List<Class<?>> getHandlerClasses() {
        return handlerClasses;
    }
}
