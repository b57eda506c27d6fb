/*
 * Document metadata read from the documentation element: a description child plus documentVersion,
 * timestamp and author attributes, all kept as raw strings.
 */
package net.dalvavo.scdl.xml201804;

import jakarta.xml.bind.annotation.XmlAttribute;

public class XMLDocumentation {
    /**
     * Unannotated, so field access maps it to a description child element rather than to an
     * attribute.
     */
    protected String description;
    @XmlAttribute
    protected String documentVersion;
    /** An xsd:dateTime lexical value, kept as text. */
    @XmlAttribute
    protected String timestamp;
    @XmlAttribute
    protected String author;

    public String getDescription() { return description; }
    public void setDescription(String value) { description = value; }
    public String getDocumentVersion() { return documentVersion; }
    public void setDocumentVersion(String value) { documentVersion = value; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String value) { timestamp = value; }
    public String getAuthor() { return author; }
    public void setAuthor(String value) { author = value; }
}
