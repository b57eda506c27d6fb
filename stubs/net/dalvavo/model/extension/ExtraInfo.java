/* Stand-in for the host platform: extra display info of a diagram element, kept as an adapter on it. */
package net.dalvavo.model.extension;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.impl.AdapterImpl;

public class ExtraInfo extends AdapterImpl {

    private final List<MiniIcon> miniIcons = new ArrayList<>();

    public List<MiniIcon> getMiniIcons() {
        return miniIcons;
    }

    @Override
    public boolean isAdapterForType(Object type) {
        return type == ExtraInfo.class;
    }
}
