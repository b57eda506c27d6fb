/* Stand-in for the host platform: the licence check; this stand-in refuses every feature. */
package net.dalvavo.core.product;

import net.dalvavo.project.ProjectFeature;

public class LicenseManager {

    private LicenseManager() {
    }

    public static boolean verify(ProjectFeature feature) {
        return false;
    }
}
