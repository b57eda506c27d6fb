/*
 * Gives typed access to a package's child packages and its parent package. It reads the children
 * list and the parentPackage container reference through eGet and eSet.
 */
package net.dalvavo.scdl;

import org.eclipse.emf.common.util.EList;

/**
 * A package of SCDL model elements and diagrams.
 */
public interface Package extends SCDLModelElement {

    @SuppressWarnings("unchecked")
    default EList<Package> getChildren() {
        return (EList<Package>) eGet(SCDLPackage.Literals.PACKAGE__CHILDREN);
    }

    default Package getParentPackage() {
        return (Package) eGet(SCDLPackage.Literals.PACKAGE__PARENT_PACKAGE);
    }

    default void setParentPackage(Package parent) {
        eSet(SCDLPackage.Literals.PACKAGE__PARENT_PACKAGE, parent);
    }
}
