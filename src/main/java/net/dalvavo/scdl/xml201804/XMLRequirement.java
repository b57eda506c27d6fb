/*
 * A requirement entry of the type section: the shared fields plus extensions, type, weight,
 * parentUuid and the isAllocated flag.
 */
package net.dalvavo.scdl.xml201804;

import jakarta.xml.bind.annotation.XmlAttribute;

public class XMLRequirement extends XMLBasicTypeProperties {
    protected XMLExtensions extensions;
    @XmlAttribute
    protected String type;
    @XmlAttribute
    protected String weight;
    @XmlAttribute
    protected String parentUuid;
    /**
     * A boxed Boolean, so an absent attribute stays null instead of reading as false. JAXB accepts
     * the xsd:boolean forms true, false, 1 and 0.
     */
    @XmlAttribute
    protected Boolean isAllocated;

    public XMLExtensions getExtensions() { return extensions; }
    public void setExtensions(XMLExtensions value) { extensions = value; }
    public String getType() { return type; }
    public void setType(String value) { type = value; }
    public String getWeight() { return weight; }
    public void setWeight(String value) { weight = value; }
    public String getParentUuid() { return parentUuid; }
    public void setParentUuid(String value) { parentUuid = value; }
    /**
     * May return null, so check isSetIsAllocated before unboxing.
     */
    public Boolean isIsAllocated() { return isAllocated; }
    public void setIsAllocated(Boolean value) { isAllocated = value; }
    public boolean isSetIsAllocated() { return isAllocated != null; }
}
