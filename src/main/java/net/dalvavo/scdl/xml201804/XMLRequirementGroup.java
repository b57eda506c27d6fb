/*
 * A requirementGroup entry of the type section: the shared fields plus one raw type attribute.
 */
package net.dalvavo.scdl.xml201804;

import jakarta.xml.bind.annotation.XmlAttribute;

public class XMLRequirementGroup extends XMLBasicTypeProperties {
    @XmlAttribute
    protected String type;

    public String getType() { return type; }
    public void setType(String value) { type = value; }
}
