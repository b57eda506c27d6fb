/*
 * An element entry of the type section: the shared fields plus weight and parentUuid attributes,
 * both raw text and null when absent.
 */
package net.dalvavo.scdl.xml201804;

import jakarta.xml.bind.annotation.XmlAttribute;

public class XMLElement extends XMLBasicTypeProperties {
    @XmlAttribute
    protected String weight;
    @XmlAttribute
    protected String parentUuid;

    public String getWeight() { return weight; }
    public void setWeight(String value) { weight = value; }
    public String getParentUuid() { return parentUuid; }
    public void setParentUuid(String value) { parentUuid = value; }
}
