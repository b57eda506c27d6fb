/* Stand-in for the host platform: the connection points of a diagram part. */
package net.dalvavo.jomt.jview;

public class ConnectorUi {

    protected final Object part;

    public ConnectorUi(Object part) {
        this.part = part;
    }
}
