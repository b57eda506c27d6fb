/* Stand-in for the host platform: adapter type of objects that open a diagram editor. */
package net.dalvavo.ui.provider;

public interface IDiagramEditorFactory {
}
