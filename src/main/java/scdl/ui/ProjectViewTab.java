package scdl.ui;

/**
 * A tab of an ElementAdapter.
 */
public interface ProjectViewTab {

    String getTabName();

    /** Shows the properties of the target; null empties the tab. */
    void setTarget(Object target);

    /** Called when the tab is shown (true) or hidden (false). */
    default void onVisibilityChanged(boolean visible) {
    }
}
