/*
 * Base tab holder that builds all its tabs in the constructor. It first adds the tabs from
 * initTabs, by default only the main tab from createMainTab, and then the stereotype, default and
 * allocation tabs as the has-methods allow. Subclasses change this set by overriding those hooks,
 * which run during construction.
 */
package scdl.ui;

/**
 * Tab holder. Holds tabs.
 */
public class TabHolder extends ElementAdapter {

	/**
	 * Serial version UID.
	 */
  private static final long serialVersionUID = -2554582431973841887L;

  public TabHolder() {
    // Runs first, so the main tab always comes before the optional tabs.
    initTabs();
    if (hasStereotypeTab()) {
      addTabPanel(new StereotypeTab());
    }
    if (hasDefaultTab()) {
    	addTabPanel(new DefaultTab());
    }
    if (hasAllocationTab()) {
      addTabPanel(new AllocationTab());
    }
  }

  protected void initTabs() {
    addTabPanel(createMainTab());
  }
  
  protected ProjectViewBaseTab createMainTab() {
    return new ProjectViewBaseTab();
  }

  protected boolean hasStereotypeTab() {
    return false;
  }
  
  protected boolean hasDefaultTab() {
    return true;
  }
  
  protected boolean hasAllocationTab() {
    return false;
  }
}
