/*
 * Shared fields of the entries that XMLType lists, bound by JAXB through the package's field
 * access. The uuid, id and name fields become attributes, while the unannotated text and
 * graphicsinfo fields become child elements.
 */
package net.dalvavo.scdl.xml201804;

import jakarta.xml.bind.annotation.XmlAttribute;

/** Common properties of the entries of a diagram's type section. */
public abstract class XMLBasicTypeProperties {
    protected String text;
    protected XMLGraphicsinfo graphicsinfo;
    @XmlAttribute
    protected String uuid;
    @XmlAttribute
    protected String id;
    @XmlAttribute
    protected String name;

    public String getText() { return text; }
    public void setText(String value) { text = value; }
    public XMLGraphicsinfo getGraphicsinfo() { return graphicsinfo; }
    public void setGraphicsinfo(XMLGraphicsinfo value) { graphicsinfo = value; }
    /**
     * True only when a graphicsinfo child was read or set; an entry without one leaves the field
     * null.
     */
    public boolean isSetGraphicsinfo() { return graphicsinfo != null; }
    public String getUuid() { return uuid; }
    public void setUuid(String value) { uuid = value; }
    public String getId() { return id; }
    public void setId(String value) { id = value; }
    public String getName() { return name; }
    public void setName(String value) { name = value; }
}
