/*
 * Base class of the relation entries: text and points map as child content, while uuid, id and
 * name are XML attributes. Each isSet method is a plain null check.
 */
package net.dalvavo.scdl.xml201804;

import jakarta.xml.bind.annotation.XmlAttribute;

import java.io.Serializable;

/** Common properties of the entries of a diagram's relation section. */
public abstract class XMLBasicRelationProperties implements Serializable {
    protected String text;
    protected XMLPoints points;
    @XmlAttribute
    protected String uuid;
    @XmlAttribute
    protected String id;
    @XmlAttribute
    protected String name;

    public String getText() { return text; }
    public void setText(String value) { text = value; }
    public boolean isSetText() { return text != null; }
    public XMLPoints getPoints() { return points; }
    public void setPoints(XMLPoints value) { points = value; }
    public boolean isSetPoints() { return points != null; }
    /**
     * uuid has no isSet method, unlike id and name, so callers test it for null themselves.
     */
    public String getUuid() { return uuid; }
    public void setUuid(String value) { uuid = value; }
    public String getId() { return id; }
    public void setId(String value) { id = value; }
    /**
     * An empty id attribute still counts as set, since only null is tested.
     */
    public boolean isSetId() { return id != null; }
    public String getName() { return name; }
    public void setName(String value) { name = value; }
    public boolean isSetName() { return name != null; }
}
