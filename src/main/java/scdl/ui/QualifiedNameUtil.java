package scdl.ui;

import common.NameFormat;

import net.dalvavo.scdl.Package;
import net.dalvavo.scdl.SCDLModelElement;
import net.dalvavo.scdl.SafetyConcept;

import org.eclipse.emf.ecore.EObject;

/**
 * Display names of model elements.
 */
public final class QualifiedNameUtil {

    private QualifiedNameUtil() {
    }

    /** The element's name, "" for an element without one. */
    public static String getName(EObject element, NameFormat format) {
        String name = element instanceof SCDLModelElement ? ((SCDLModelElement) element).getName() : null;
        return name == null ? "" : name;
    }

    /** The names of the package and the packages above it, up to the safety concept, outermost first, joined with "::". */
    public static String getQualifiedText(Package pkg) {
        Package parent = pkg.getParentPackage();
        String name = getName(pkg, NameFormat.DEFAULT);
        return parent == null || parent instanceof SafetyConcept ? name : getQualifiedText(parent) + "::" + name;
    }
}
