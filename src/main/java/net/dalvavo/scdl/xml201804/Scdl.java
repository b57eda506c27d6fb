/*
 * The root element scdl of the XML binding, holding an optional model and a version attribute.
 */
package net.dalvavo.scdl.xml201804;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "scdl")
public class Scdl {
    protected XMLModel model;
    @XmlAttribute
    protected String version;

    public XMLModel getModel() { return model; }
    public void setModel(XMLModel value) { model = value; }
    /**
     * Only a null check, so an empty model element still counts as set.
     */
    public boolean isSetModel() { return model != null; }
    public String getVersion() { return version; }
    public void setVersion(String value) { version = value; }
}
