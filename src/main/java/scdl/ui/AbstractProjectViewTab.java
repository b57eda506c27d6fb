/*
 * Base for project view tabs that fill their editor rows once the property tab has made its
 * content panel. initPanel calls the subclass's initEditors and then completes the layout. Hiding
 * the tab stops any edit in progress.
 */
package scdl.ui;

import java.awt.Component;

abstract public class AbstractProjectViewTab extends PropertyTab implements ProjectViewTab {
	private static final long serialVersionUID = -6694215283877624316L;

	/**
	 * Initializes the tab panel.
	 * 
	 */
	@Override
	protected void initPanel() {
		super.initPanel();
		
		// With no content panel there is nothing to fill, so the editors are not created.
		if (contentPanel == null) {
			return;
		}

		initEditors();
		completeLayout();
	}

	public void onVisibilityChanged(boolean b) {
		if (!b) {
			super.stopEditing();
		}
	}
	
	abstract void initEditors();
	
    protected void addTab(String title, Object feature, int styles) {
        PropertyEditor editor = createStyledEditor(feature, styles);
        Component component = editor.getComponent();
        addFullRow(contentPanel, layoutConstraints, title, component);
    }
}
