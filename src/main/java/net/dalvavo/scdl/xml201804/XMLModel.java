/*
 * Top of the read tree: the documentation metadata, the diagrams wrapper, and the model's id and
 * name attributes.
 */
package net.dalvavo.scdl.xml201804;

import jakarta.xml.bind.annotation.XmlAttribute;

public class XMLModel {
    protected XMLDocumentation documentation;
    protected XMLDiagrams diagrams;
    @XmlAttribute
    protected String id;
    @XmlAttribute
    protected String name;

    public XMLDocumentation getDocumentation() { return documentation; }
    public void setDocumentation(XMLDocumentation value) { documentation = value; }
    public XMLDiagrams getDiagrams() { return diagrams; }
    public void setDiagrams(XMLDiagrams value) { diagrams = value; }
    /**
     * Tests only for null, so an empty diagrams element still counts as set; check
     * XMLDiagrams.isSetDiagram for actual content.
     */
    public boolean isSetDiagrams() { return diagrams != null; }
    public String getId() { return id; }
    public void setId(String value) { id = value; }
    public String getName() { return name; }
    public void setName(String value) { name = value; }
}
