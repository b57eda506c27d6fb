/* Stand-in for the host platform: adapter type of objects that open a diagram editor. */
package net.dalvavo.ui.provider;

import net.dalvavo.dd.di.Diagram;
import net.dalvavo.jomt.jview.DiagramEditor;

public interface IDiagramEditorFactory {

    /** Builds an editor showing the diagram. */
    DiagramEditor openEditor(Diagram diagram);
}
