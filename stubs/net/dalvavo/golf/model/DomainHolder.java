/* Stand-in for the host platform: gives access to a project's editing domain. */
package net.dalvavo.golf.model;

import org.eclipse.emf.edit.domain.EditingDomain;

public interface DomainHolder {

    EditingDomain getDomain();
}
