package net.dalvavo.scdl.xml201804;

import jakarta.xml.bind.annotation.XmlAttribute;

import java.io.Serializable;

/** Read only to report it as not convertible. */
public class XMLCoexistenceTarget implements Serializable {
    @XmlAttribute
    protected String id;

    public String getId() { return id; }
    public void setId(String value) { id = value; }
}
