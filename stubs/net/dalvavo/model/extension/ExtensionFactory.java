/* Stand-in for the host platform: creates extension objects. */
package net.dalvavo.model.extension;

public class ExtensionFactory {

    public static final ExtensionFactory eINSTANCE = new ExtensionFactory();

    public MiniIcon createMiniIcon() {
        return new MiniIcon();
    }
}
