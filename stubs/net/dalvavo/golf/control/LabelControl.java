/* Stand-in for the host platform: control for editing the label of a diagram part. */
package net.dalvavo.golf.control;

public class LabelControl {

    protected final Object part;

    public LabelControl(Object part) {
        this.part = part;
    }
}
