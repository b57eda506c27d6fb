/* Stand-in for the host platform: an open project; its model gives the editing domain. */
package net.dalvavo.jmodel;

import net.dalvavo.golf.model.DomainHolder;

public class ProjectHandle {

    public final DomainHolder model;

    public ProjectHandle(DomainHolder model) {
        this.model = model;
    }
}
