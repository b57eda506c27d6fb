/*
 * A constraint entry of a diagram's type section. Besides the shared fields it keeps its own
 * extensions child and raw type, weight and parentUuid attributes.
 */
package net.dalvavo.scdl.xml201804;

import jakarta.xml.bind.annotation.XmlAttribute;

public class XMLConstraint extends XMLBasicTypeProperties {
    protected XMLExtensions extensions;
    @XmlAttribute
    protected String type;
    /**
     * Kept as the attribute's raw text and not parsed here, so a missing attribute gives null.
     */
    @XmlAttribute
    protected String weight;
    @XmlAttribute
    protected String parentUuid;

    public XMLExtensions getExtensions() { return extensions; }
    public void setExtensions(XMLExtensions value) { extensions = value; }
    public String getType() { return type; }
    public void setType(String value) { type = value; }
    public String getWeight() { return weight; }
    public void setWeight(String value) { weight = value; }
    public String getParentUuid() { return parentUuid; }
    public void setParentUuid(String value) { parentUuid = value; }
}
