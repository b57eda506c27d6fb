/* Stand-in for the host platform: the perspective that shows the project tree. */
package net.dalvavo.jomt.jview;

public class TreePerspective implements Perspective {

    private final TreeView view;

    public TreePerspective(TreeView view) {
        this.view = view;
    }

    @Override
    public TreeView getView() {
        return view;
    }
}
