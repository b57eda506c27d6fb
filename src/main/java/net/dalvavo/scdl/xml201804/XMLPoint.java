/*
 * A single coordinate pair as decimal attributes, each null when absent; XMLPoints collects these
 * in document order.
 */
package net.dalvavo.scdl.xml201804;

import jakarta.xml.bind.annotation.XmlAttribute;

import java.math.BigDecimal;

public class XMLPoint {
    @XmlAttribute
    protected BigDecimal x;
    @XmlAttribute
    protected BigDecimal y;

    public BigDecimal getX() { return x; }
    public void setX(BigDecimal value) { x = value; }
    public boolean isSetX() { return x != null; }
    public BigDecimal getY() { return y; }
    public void setY(BigDecimal value) { y = value; }
    public boolean isSetY() { return y != null; }
}
