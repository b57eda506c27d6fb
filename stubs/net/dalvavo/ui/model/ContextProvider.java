/* Stand-in for the host platform: contributes menu contexts. */
package net.dalvavo.ui.model;

import java.util.List;

public interface ContextProvider {

    List<AContext> getContexts(ContextFactory factory);
}
