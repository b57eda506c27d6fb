/* Stand-in for the host platform: makes menu contexts from classes carrying @Context. */
package net.dalvavo.ui.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dalvavo.ui.menu.annotation.Context;

public class ContextFactory {

    /**
     * One context per class that carries @Context; other classes are skipped.
     */
    public List<AContext> createContexts(Class<?>[] classes) {
        List<AContext> contexts = new ArrayList<>();
        for (Class<?> c : classes) {
            Context context = c.getAnnotation(Context.class);
            if (context != null) {
                contexts.add(new AContext(context.id(), context.baseName(), Arrays.asList(context.classes())));
            }
        }
        return contexts;
    }
}
