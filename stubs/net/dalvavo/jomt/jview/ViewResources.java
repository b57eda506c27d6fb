/* Stand-in for the host platform: the texts of a diagram view. No host texts ship here, so a key
 * stands for its text. */
package net.dalvavo.jomt.jview;

public class ViewResources {

    public String getString(String key) {
        return key;
    }
}
