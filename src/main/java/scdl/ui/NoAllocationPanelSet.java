package scdl.ui;

/**
 * The tabs of interactions and pairings, which are not allocated: the base tab and the default tab.
 */
public class NoAllocationPanelSet extends TabHolder {

    private static final long serialVersionUID = 1L;
}
