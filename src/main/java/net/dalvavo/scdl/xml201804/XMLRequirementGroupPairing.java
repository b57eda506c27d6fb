/*
 * A requirementGroupPairing entry of the relation section, with set1Uuid and set2Uuid attributes
 * and an optional extensions child.
 */
package net.dalvavo.scdl.xml201804;

import jakarta.xml.bind.annotation.XmlAttribute;

public class XMLRequirementGroupPairing extends XMLBasicRelationProperties {
    protected XMLExtensions extensions;
    /**
     * Both stay raw text and are null when absent.
     */
    @XmlAttribute
    protected String set1Uuid;
    @XmlAttribute
    protected String set2Uuid;

    public XMLExtensions getExtensions() { return extensions; }
    public void setExtensions(XMLExtensions value) { extensions = value; }
    public String getSet1Uuid() { return set1Uuid; }
    public void setSet1Uuid(String value) { set1Uuid = value; }
    public String getSet2Uuid() { return set2Uuid; }
    public void setSet2Uuid(String value) { set2Uuid = value; }
}
