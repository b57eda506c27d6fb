/* Stand-in for the host platform: scales a size for the display. */
package common;

public final class UIScale {

    private UIScale() {
    }

    /** Java 9+ scales Swing for the display itself, so logical sizes stay as they are. */
    public static int scale(int size) {
        return size;
    }
}
