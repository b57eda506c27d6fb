/* Stand-in for the host platform: a control of a diagram part that offers modes. */
package net.dalvavo.jomt.jview;

public class ModeUi {

    protected final Object part;

    public ModeUi(Object part) {
        this.part = part;
    }
}
