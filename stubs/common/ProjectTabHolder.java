/* Stand-in for the host platform: the property tabs of a project (the stand-in adds none). */
package common;

import scdl.ui.ElementAdapter;

public class ProjectTabHolder extends ElementAdapter {

    private static final long serialVersionUID = 1L;
}
