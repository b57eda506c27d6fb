/*
 * Position and size of an entry as four decimal attributes. Any attribute that is absent stays
 * null, which the matching isSet check reports.
 */
package net.dalvavo.scdl.xml201804;

import jakarta.xml.bind.annotation.XmlAttribute;

import java.math.BigDecimal;

public class XMLGraphicsinfo {
    /**
     * BigDecimal keeps the written scale. For example, x="12.50" reads as 12.50, which equals()
     * does not match with 12.5, so compare coordinates with compareTo.
     */
    @XmlAttribute
    protected BigDecimal x;
    @XmlAttribute
    protected BigDecimal y;
    @XmlAttribute
    protected BigDecimal width;
    @XmlAttribute
    protected BigDecimal height;

    public BigDecimal getX() { return x; }
    public void setX(BigDecimal value) { x = value; }
    public boolean isSetX() { return x != null; }
    public BigDecimal getY() { return y; }
    public void setY(BigDecimal value) { y = value; }
    public boolean isSetY() { return y != null; }
    public BigDecimal getWidth() { return width; }
    public void setWidth(BigDecimal value) { width = value; }
    public boolean isSetWidth() { return width != null; }
    public BigDecimal getHeight() { return height; }
    public void setHeight(BigDecimal value) { height = value; }
    public boolean isSetHeight() { return height != null; }
}
