package scdl.ui;

/**
 * Tab holder. Holds tabs.
 */
public class DescriptionTabHolder extends ElementAdapter {

	/**
	 * Serial version UID.
	 */
  private static final long serialVersionUID = 2070337803296437156L;

  private DescriptionTab descriptionTab = null;
  
  /**
   * Holds only the description tab, with no stereotype, default or allocation tabs.
   */
  public DescriptionTabHolder() {
    descriptionTab = new DescriptionTab();
    addTabPanel(descriptionTab);
  }
}
