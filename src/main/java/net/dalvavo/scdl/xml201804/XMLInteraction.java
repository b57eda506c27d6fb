/*
 * An interaction entry of the relation section. It carries its own extensions child and a source
 * and a target, each given by a uuid attribute and an id attribute.
 */
package net.dalvavo.scdl.xml201804;

import jakarta.xml.bind.annotation.XmlAttribute;

public class XMLInteraction extends XMLBasicRelationProperties {
    protected XMLExtensions extensions;
    /**
     * The four ends are raw strings set independently. An interaction can carry only uuids, only
     * ids, or a mix, and any missing end stays null.
     */
    @XmlAttribute
    protected String sourceUuid;
    @XmlAttribute
    protected String targetUuid;
    @XmlAttribute
    protected String sourceId;
    @XmlAttribute
    protected String targetId;

    public XMLExtensions getExtensions() { return extensions; }
    public void setExtensions(XMLExtensions value) { extensions = value; }
    public String getSourceUuid() { return sourceUuid; }
    public void setSourceUuid(String value) { sourceUuid = value; }
    public String getTargetUuid() { return targetUuid; }
    public void setTargetUuid(String value) { targetUuid = value; }
    public String getSourceId() { return sourceId; }
    public void setSourceId(String value) { sourceId = value; }
    public String getTargetId() { return targetId; }
    public void setTargetId(String value) { targetId = value; }
}
