package scdl.ui;

/**
 * Tab holder whose main tab shows the name only.
 */
public class NameTabHolder extends TabHolder {

	private static final long serialVersionUID = 7919023272196720804L;

	/**
	 * The remaining tabs follow TabHolder defaults, so only the default tab is added.
	 */
	@Override
    protected ProjectViewBaseTab createMainTab() {
    	return new NameTab();
    }
}
