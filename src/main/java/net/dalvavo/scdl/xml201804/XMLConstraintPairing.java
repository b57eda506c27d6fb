/*
 * One constraintPairing entry of a relation section. Beyond what XMLBasicRelationProperties
 * carries, it keeps constraintUuid and constraintTargetUuid as raw text, null when absent.
 */
package net.dalvavo.scdl.xml201804;

import jakarta.xml.bind.annotation.XmlAttribute;

public class XMLConstraintPairing extends XMLBasicRelationProperties {
    @XmlAttribute
    protected String constraintUuid;
    @XmlAttribute
    protected String constraintTargetUuid;

    public String getConstraintUuid() { return constraintUuid; }
    public void setConstraintUuid(String value) { constraintUuid = value; }
    public String getConstraintTargetUuid() { return constraintTargetUuid; }
    public void setConstraintTargetUuid(String value) { constraintTargetUuid = value; }
}
