/*
 * The relation section of a diagram: one list holding every child of the eight kinds that
 * @XmlElements names, in document order. Each child is unmarshalled into its own class, and
 * readers tell the kinds apart with instanceof. When marshalling, the runtime class of each entry
 * picks its element name.
 */
package net.dalvavo.scdl.xml201804;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XMLRelation {
    /**
     * Each pair maps an element name to a class, so the list keeps mixed kinds interleaved exactly
     * as they appear in the XML.
     */
    @XmlElements({
        @XmlElement(name = "interaction", type = XMLInteraction.class),
        @XmlElement(name = "coexistenceTarget", type = XMLCoexistenceTarget.class),
        @XmlElement(name = "requirementGroupPairing", type = XMLRequirementGroupPairing.class),
        @XmlElement(name = "constraintPairing", type = XMLConstraintPairing.class),
        @XmlElement(name = "requirementPairing", type = XMLRequirementPairing.class),
        @XmlElement(name = "containerRequirementGroupOwnRequirement",
                type = XMLContainerRequirementGroupOwnRequirement.class),
        @XmlElement(name = "containerElementOwnRequirement", type = XMLContainerElementOwnRequirement.class),
        @XmlElement(name = "containerElementOwnElement", type = XMLContainerElementOwnElement.class)
    })
    protected List<Serializable> interactionOrCoexistenceTargetOrRequirementGroupPairing;

    /**
     * Created on the first call, so it never returns null; entries added to it are written back in
     * list order.
     */
    public List<Serializable> getInteractionOrCoexistenceTargetOrRequirementGroupPairing() {
        if (interactionOrCoexistenceTargetOrRequirementGroupPairing == null) {
            interactionOrCoexistenceTargetOrRequirementGroupPairing = new ArrayList<>();
        }
        return interactionOrCoexistenceTargetOrRequirementGroupPairing;
    }
    /**
     * False for both a missing list and an empty one.
     */
    public boolean isSetInteractionOrCoexistenceTargetOrRequirementGroupPairing() {
        return interactionOrCoexistenceTargetOrRequirementGroupPairing != null
                && !interactionOrCoexistenceTargetOrRequirementGroupPairing.isEmpty();
    }
}
