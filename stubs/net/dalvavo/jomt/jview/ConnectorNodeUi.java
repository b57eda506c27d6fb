/* Stand-in for the host platform: the node control of a line. */
package net.dalvavo.jomt.jview;

import scdl.ui.ConnectorModel;

public class ConnectorNodeUi extends NodeUi {

    public ConnectorNodeUi(ConnectorModel part) {
        super(part);
    }
}
