/*
 * One extension block: its exportVendor attribute plus every child element, none of them mapped to
 * a class.
 */
package net.dalvavo.scdl.xml201804;

import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/** Vendor entries as plain DOM elements (package, miniIcon, propertyExtension). */
public class XMLExtension {
    /**
     * Children keep their document order, and reading them means walking DOM nodes by name. The
     * getter below creates the list on first use.
     */
    @XmlAnyElement
    protected List<Element> any;
    @XmlAttribute
    protected String exportVendor;

    public List<Element> getAny() {
        if (any == null) {
            any = new ArrayList<>();
        }
        return any;
    }
    public String getExportVendor() { return exportVendor; }
    public void setExportVendor(String value) { exportVendor = value; }
}
