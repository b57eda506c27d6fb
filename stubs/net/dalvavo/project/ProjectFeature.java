/* Stand-in for the host platform: licensed project features. */
package net.dalvavo.project;

public enum ProjectFeature {
    SCDL_XML_EXPORT,
    SCDL_XML_IMPORT
}
