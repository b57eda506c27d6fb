/* Stand-in for the host platform: supplies the popup of a tool button. */
package net.dalvavo.golf.widget;

public interface PopupProvider {
}
