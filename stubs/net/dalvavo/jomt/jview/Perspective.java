/* Stand-in for the host platform: a perspective of the main window, which shows one view. */
package net.dalvavo.jomt.jview;

public interface Perspective {

    Object getView();
}
