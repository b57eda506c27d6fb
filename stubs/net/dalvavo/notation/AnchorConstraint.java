/* Stand-in for the host platform's notation model: where an edge end attaches to its shape. */
package net.dalvavo.notation;

import org.eclipse.emf.ecore.EObject;

public interface AnchorConstraint extends EObject {
}
