package scdl.ui;

import java.util.ArrayList;
import java.util.Collection;

import net.dalvavo.golf.control.LabelControl;
import net.dalvavo.jomt.jview.ConnectorUi;
import net.dalvavo.jomt.jview.HandleUi;
import net.dalvavo.jomt.jview.ModeUi;
import net.dalvavo.jomt.jview.NodeUi;

/**
 * Gives the parts of a diagram view their UI controls: per part and requested control type (one of
 * registeredTypes), the matching create method answers the control, or null for none.
 */
public abstract class AbstractControlRegistry {

    protected final Collection<Class<?>> registeredTypes = new ArrayList<>();

    /** The one bend-point control all parts share. */
    protected final ListenerModel.ListenerModelItem listenerModelItem = new ListenerModel.ListenerModelItem();

    /** The one border control all parts share. */
    protected final DecorationModel.DecorationModelItem decorationModelItem = new DecorationModel.DecorationModelItem();

    /**
     * The control of the given type for the part; null for none or an unregistered type.
     */
    public Object getControl(NotationModel part, Class<?> type) {
        if (!registeredTypes.contains(type)) {
            return null;
        } else if (type == ModeUi.class) {
            return createShapeUi(part);
        } else if (type == NodeUi.class) {
            return createNodeUi(part);
        } else if (type == HandleUi.class) {
            return createHandleUi(part);
        } else if (type == ConnectorUi.class) {
            return createConnectorUi(part);
        } else if (type == ListenerModel.ListenerModelItem.class) {
            return createBendpointUi(part);
        } else if (type == DecorationModel.DecorationModelItem.class) {
            return createBorderUi(part);
        }
        return type == LabelControl.class ? createLabelUi(part) : null;
    }

    protected ModeUi createShapeUi(NotationModel part) {
        return null;
    }

    protected NodeUi createNodeUi(NotationModel part) {
        return null;
    }

    protected HandleUi createHandleUi(NotationModel part) {
        return null;
    }

    protected ConnectorUi createConnectorUi(NotationModel part) {
        return null;
    }

    protected ListenerModel.ListenerModelItem createBendpointUi(NotationModel part) {
        return null;
    }

    protected DecorationModel.DecorationModelItem createBorderUi(NotationModel part) {
        return null;
    }

    protected LabelControl createLabelUi(NotationModel part) {
        return null;
    }
}
