/* Stand-in for the host platform: a control on the node of a diagram part. */
package net.dalvavo.jomt.jview;

public class NodeUi {

    protected final Object part;

    public NodeUi(Object part) {
        this.part = part;
    }
}
