package net.dalvavo.scdl;

/**
 * Holds a constant of the SCDL model whose value the code keeps opaque.
 */
public final class b {

    /** An opaque key, passed on as the facet key when a default diagram name is made. */
    public static final Object lNj = new Object();

    private b() {
    }
}
