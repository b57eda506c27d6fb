/*
 * Edit part for a system boundary shape, with no marker interfaces beyond EditPart.
 */
package scdl.ui;

import net.dalvavo.scdl.notation.SCDLSystemBoundaryShape;

/**
 * Shows a system boundary.
 */
public class SystemBoundaryShapeEditPart extends EditPart {

    public SystemBoundaryShapeEditPart(SCDLSystemBoundaryShape element) {
        super(element);
    }
}
