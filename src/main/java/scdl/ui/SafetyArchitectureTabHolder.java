/*
 * Tab holder that uses the safety architecture tab as its main tab and adds the stereotype,
 * default and allocation tabs after it.
 */
package scdl.ui;

/**
 * Tabs to show in the Project view
 */
public class SafetyArchitectureTabHolder extends TabHolder {

  private static final long serialVersionUID = 1382689396169865923L;

  @Override
  protected ProjectViewBaseTab createMainTab() {
    return new SafetyArchitectureTab();
  }

  @Override
  protected boolean hasStereotypeTab() {
    return true;
  }

  @Override
  protected boolean hasAllocationTab() {
    return true;
  }
}
