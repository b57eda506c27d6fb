/*
 * Registry that JAXB uses to instantiate the classes of this XML binding. Each create method takes
 * no arguments and returns a new, empty instance of one type. The factory holds no state, so any
 * instance serves equally.
 */
package net.dalvavo.scdl.xml201804;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {
    /**
     * JAXB needs a public no-argument constructor to instantiate the registry.
     */
    public ObjectFactory() {
    }

    /**
     * Scdl is the root element; the other types are nested within a document.
     */
    public Scdl createScdl() { return new Scdl(); }
    public XMLModel createXMLModel() { return new XMLModel(); }
    public XMLDocumentation createXMLDocumentation() { return new XMLDocumentation(); }
    public XMLDiagrams createXMLDiagrams() { return new XMLDiagrams(); }
    public XMLDiagram createXMLDiagram() { return new XMLDiagram(); }
    public XMLType createXMLType() { return new XMLType(); }
    public XMLRelation createXMLRelation() { return new XMLRelation(); }
    public XMLRequirement createXMLRequirement() { return new XMLRequirement(); }
    public XMLConstraint createXMLConstraint() { return new XMLConstraint(); }
    public XMLElement createXMLElement() { return new XMLElement(); }
    public XMLRequirementGroup createXMLRequirementGroup() { return new XMLRequirementGroup(); }
    public XMLInteraction createXMLInteraction() { return new XMLInteraction(); }
    public XMLRequirementGroupPairing createXMLRequirementGroupPairing() { return new XMLRequirementGroupPairing(); }
    public XMLConstraintPairing createXMLConstraintPairing() { return new XMLConstraintPairing(); }
    /**
     * The three container types differ only in which owner and which owned kind they pair, as
     * their names state.
     */
    public XMLContainerRequirementGroupOwnRequirement createXMLContainerRequirementGroupOwnRequirement() {
        return new XMLContainerRequirementGroupOwnRequirement();
    }
    public XMLContainerElementOwnRequirement createXMLContainerElementOwnRequirement() {
        return new XMLContainerElementOwnRequirement();
    }
    public XMLContainerElementOwnElement createXMLContainerElementOwnElement() {
        return new XMLContainerElementOwnElement();
    }
    public XMLGraphicsinfo createXMLGraphicsinfo() { return new XMLGraphicsinfo(); }
    public XMLPoints createXMLPoints() { return new XMLPoints(); }
    public XMLPoint createXMLPoint() { return new XMLPoint(); }
    public XMLExtensions createXMLExtensions() { return new XMLExtensions(); }
    public XMLExtension createXMLExtension() { return new XMLExtension(); }
}
