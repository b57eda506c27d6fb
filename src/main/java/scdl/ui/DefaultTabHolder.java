/*
 * Tab holder that always adds the base tab, then the stereotype tab unless a subclass turns it
 * off, and finally a default tab, but only when the edition has extended features.
 */
package scdl.ui;

import net.dalvavo.jomt.jutil.EditionUtil;

/**
 * Tab holder showing the base tab and the stereotype tab.
 */
public class DefaultTabHolder extends ElementAdapter {

	private static final long serialVersionUID = 2167832525681259608L;

	public DefaultTabHolder() {
  	addTabPanel(new ProjectViewBaseTab());
    if (hasStereotypeTab()) {
      addTabPanel(new StereotypeTab());
    }
    if (EditionUtil.hasExtendedFeatures()) {
      addTabPanel(new DefaultTab());
    }
  }

  protected boolean hasStereotypeTab() {
    return true;
  }
}
