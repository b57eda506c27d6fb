/* Stand-in for the host platform: the handles of a diagram part. */
package net.dalvavo.jomt.jview;

public class HandleUi {

    protected final Object part;

    public HandleUi(Object part) {
        this.part = part;
    }
}
