package scdl.ui;

/**
 * The tabs of a diagram: its safety goals.
 */
public class DefaultPanelSet extends ElementAdapter {

    private static final long serialVersionUID = 1L;

    public DefaultPanelSet() {
        addTabPanel(new SafetyGoalsTab());
    }
}
