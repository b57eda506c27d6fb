/*
 * Tab holder whose main tab is a weight tab, followed by an allocation requirement tab and then
 * the default and allocation tabs. The stereotype tab is left out.
 */
package scdl.ui;

public class ProjectViewAllTabs extends TabHolder {

	private static final long serialVersionUID = 6917005459638298869L;

	@Override
    protected void initTabs() {
    	super.initTabs();
    	addTabPanel(new AllocationRequirementTab());
    }

	@Override
    protected ProjectViewBaseTab createMainTab() {
    	return new WeightTab();
    }
    
	@Override
    protected boolean hasStereotypeTab() {
    	return false;
    }
    
	@Override
    protected boolean hasAllocationTab() {
    	return true;
    }
}
