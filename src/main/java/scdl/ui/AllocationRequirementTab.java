/*
 * Allocation tab variant that lists referring requirements instead of walking the target's parent
 * chain.
 */
package scdl.ui;

import java.util.List;

import net.dalvavo.scdl.SCDLPackage;
import net.dalvavo.scdl.SCDLUtil;

import org.eclipse.emf.ecore.EObject;

/**
 * The requirements allocated to the target element. Read only.
 */
public class AllocationRequirementTab extends AllocationTab {

    private static final long serialVersionUID = 1L;

    @Override
    protected List<?> getValues() {
        // Only getValues is overridden, so AllocationTab's refresh and renderer still apply. Every
        // object returned here must therefore be an SCDLModelElement, and the target must be an
        // EObject.
        return SCDLUtil.referrers((EObject) getTarget(), SCDLPackage.Literals.REQUIREMENT_ELEMENT);
    }

    @Override
    public String getTabName() {
        return Messages.projectview_allocation_requirement_tab_title;
    }
}
