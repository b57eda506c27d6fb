/*
 * One diagram of the model, with text, type, relation and extensions as child elements and uuid
 * and name as attributes. The type section holds the diagram's entries, and the relation section
 * holds the kinds listed in XMLRelation; either section may be absent.
 */
package net.dalvavo.scdl.xml201804;

import jakarta.xml.bind.annotation.XmlAttribute;

public class XMLDiagram {
    protected String text;
    protected XMLType type;
    protected XMLRelation relation;
    protected XMLExtensions extensions;
    @XmlAttribute
    protected String uuid;
    @XmlAttribute
    protected String name;

    public String getText() { return text; }
    public void setText(String value) { text = value; }
    public XMLType getType() { return type; }
    public void setType(XMLType value) { type = value; }
    /**
     * These isSet checks only test for null, so an empty type or relation child still counts as
     * set. To see whether there is content, ask the inner list's own isSet method.
     */
    public boolean isSetType() { return type != null; }
    public XMLRelation getRelation() { return relation; }
    public void setRelation(XMLRelation value) { relation = value; }
    public boolean isSetRelation() { return relation != null; }
    public XMLExtensions getExtensions() { return extensions; }
    public void setExtensions(XMLExtensions value) { extensions = value; }
    public String getUuid() { return uuid; }
    public void setUuid(String value) { uuid = value; }
    public boolean isSetUuid() { return uuid != null; }
    public String getName() { return name; }
    public void setName(String value) { name = value; }
    public boolean isSetName() { return name != null; }
}
