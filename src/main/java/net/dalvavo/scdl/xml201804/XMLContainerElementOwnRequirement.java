/*
 * One containerElementOwnRequirement entry of a relation section, with the same four attributes as
 * the element-to-element form: parent and child, each by uuid and by id.
 */
package net.dalvavo.scdl.xml201804;

import jakarta.xml.bind.annotation.XmlAttribute;

public class XMLContainerElementOwnRequirement extends XMLBasicRelationProperties {
    /**
     * All four stay raw text, and an attribute missing from the XML leaves its field null; nothing
     * here checks that the uuid and id pairs agree.
     */
    @XmlAttribute
    protected String parentUuid;
    @XmlAttribute
    protected String childUuid;
    @XmlAttribute
    protected String parentId;
    @XmlAttribute
    protected String childId;

    public String getParentUuid() { return parentUuid; }
    public void setParentUuid(String value) { parentUuid = value; }
    public String getChildUuid() { return childUuid; }
    public void setChildUuid(String value) { childUuid = value; }
    public String getParentId() { return parentId; }
    public void setParentId(String value) { parentId = value; }
    public String getChildId() { return childId; }
    public void setChildId(String value) { childId = value; }
}
