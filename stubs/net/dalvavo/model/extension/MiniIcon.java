/* Stand-in for the host platform: a small icon shown on a diagram element. */
package net.dalvavo.model.extension;

import org.eclipse.emf.ecore.EObject;

public class MiniIcon {

    private String source;
    private String position;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPosition() {
        return position;
    }

    /**
     * Adds this icon to the element's extra info, creating that if needed.
     */
    public void attachTo(EObject element) {
        ExtraInfoUtil.getExtraInfo(element, true).getMiniIcons().add(this);
    }
}
