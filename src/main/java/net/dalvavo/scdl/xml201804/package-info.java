/**
 * JAXB binding of the SCDL XML format (2018/04). The SCDL namespace is the default namespace, so
 * elements are written without a prefix.
 */
@XmlSchema(namespace = "http://www.dalvavo.net/scdl/2018/04", elementFormDefault = XmlNsForm.QUALIFIED,
        xmlns = @XmlNs(prefix = "", namespaceURI = "http://www.dalvavo.net/scdl/2018/04"))
@XmlAccessorType(XmlAccessType.FIELD)
package net.dalvavo.scdl.xml201804;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlNs;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
