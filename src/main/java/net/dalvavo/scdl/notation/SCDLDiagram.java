package net.dalvavo.scdl.notation;

import net.dalvavo.dd.di.Diagram;

import org.eclipse.emf.ecore.EObject;

/**
 * A safety-concept diagram, owned by a package.
 */
public interface SCDLDiagram extends Diagram, SCDLDiagramElement {

    /** The package that owns the diagram. */
    default EObject getNamespace() {
        return eContainer();
    }
}
