/*
 * One containerRequirementGroupOwnRequirement entry of a relation section. Unlike the element
 * forms it has only the parentUuid and childUuid attributes, with no id pair.
 */
package net.dalvavo.scdl.xml201804;

import jakarta.xml.bind.annotation.XmlAttribute;

public class XMLContainerRequirementGroupOwnRequirement extends XMLBasicRelationProperties {
    @XmlAttribute
    protected String parentUuid;
    @XmlAttribute
    protected String childUuid;

    public String getParentUuid() { return parentUuid; }
    public void setParentUuid(String value) { parentUuid = value; }
    public String getChildUuid() { return childUuid; }
    public void setChildUuid(String value) { childUuid = value; }
}
