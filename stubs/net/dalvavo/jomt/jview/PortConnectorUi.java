/* Stand-in for the host platform: the ports of a part's figure where lines connect. */
package net.dalvavo.jomt.jview;

import scdl.ui.ModelEditPart;

public class PortConnectorUi extends ConnectorUi {

    protected final Object figure;

    /** Where the ports sit, for example "inner". */
    protected final String placement;

    public PortConnectorUi(ModelEditPart part, Object figure, String placement) {
        super(part);
        this.figure = figure;
        this.placement = placement;
    }
}
