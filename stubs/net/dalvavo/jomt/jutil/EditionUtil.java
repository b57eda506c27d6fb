/* Stand-in for the host platform: the edition check; this stand-in never grants the extended edition. */
package net.dalvavo.jomt.jutil;

public class EditionUtil {

    private EditionUtil() {
    }

    public static boolean hasExtendedFeatures() {
        return false;
    }
}
