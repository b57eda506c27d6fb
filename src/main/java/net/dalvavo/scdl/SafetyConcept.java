package net.dalvavo.scdl;

/**
 * The root package of the SCDL facet.
 */
public interface SafetyConcept extends Package {
}
