/*
 * Base for commands that create SCDL diagrams from a project. It decides where a new diagram is
 * placed and finds the enclosing Package of an element. findOwner keeps the superclass's choice
 * and falls back to the project's root SafetyConcept in the SCDL facet. findPackage prefers an
 * ancestor Package and otherwise uses the project's root Package.
 */
package net.dalvavo.scdl.ui.control;

import net.dalvavo.emf.common.ecore.EObjectUtil;
import net.dalvavo.golf.model.DomainHolder;
import net.dalvavo.jomt.jcontrol.CreateDiagramFromPrjCommand;
import net.dalvavo.project.ProjectElements;
import net.dalvavo.project.ProjectUtil;
import net.dalvavo.scdl.SCDLElement;
import net.dalvavo.scdl.SafetyConcept;
import net.dalvavo.scdl.ScdlFacets;

import org.eclipse.emf.ecore.EObject;

public abstract class CreateSCDLDiagramFromPrjCommand extends CreateDiagramFromPrjCommand {

    @Override
    protected EObject findOwner(final DomainHolder configFile, final EObject selection) {
        EObject superArea = super.findOwner(configFile, selection);

        // Falls back only when the superclass finds no owner. The root lookup goes through the
        // project of the config file's resource set.
        if (superArea == null) {
            superArea = ProjectElements.getRootElement(ProjectUtil.getProject(configFile.getDomain().getResourceSet()),
                    ScdlFacets.SCDL_FACET, SafetyConcept.class, null);
        }
        return superArea;
    }

    protected boolean isPackage(final Object element) {
        return element instanceof net.dalvavo.scdl.Package;
    }

    protected EObject findPackage(final EObject element) {
        // Only SCDLElements are searched for an ancestor. Other objects, and SCDLElements outside
        // any Package, get the project's root Package.
        if (element instanceof SCDLElement) {
            net.dalvavo.scdl.Package scdlPkg =
                    EObjectUtil.getAncestor(net.dalvavo.scdl.Package.class, element);
            if (scdlPkg != null) {
                return scdlPkg;
            }
        }
        return ProjectElements.getRootElement(ProjectUtil.getProjectOf(element),
                ScdlFacets.SCDL_FACET, net.dalvavo.scdl.Package.class, null);
    }
}
