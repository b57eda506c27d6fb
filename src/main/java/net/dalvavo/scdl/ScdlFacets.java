package net.dalvavo.scdl;

/**
 * The facets of a project that SCDL uses.
 */
public final class ScdlFacets {

    /** The key of the project facet whose root element is the SafetyConcept. */
    public static final String SCDL_FACET = "net.dalvavo.scdl";

    private ScdlFacets() {
    }
}
