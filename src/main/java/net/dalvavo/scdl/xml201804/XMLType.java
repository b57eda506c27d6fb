/*
 * The type section of a diagram: one list holding requirement, element, requirementGroup and
 * constraint children in document order, each bound to its subclass of XMLBasicTypeProperties.
 */
package net.dalvavo.scdl.xml201804;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;

import java.util.ArrayList;
import java.util.List;

public class XMLType {
    /**
     * Readers dispatch on the four subclasses with instanceof. When writing, each entry's class
     * picks its element name, so mixed kinds keep their list order.
     */
    @XmlElements({
        @XmlElement(name = "requirement", type = XMLRequirement.class),
        @XmlElement(name = "element", type = XMLElement.class),
        @XmlElement(name = "requirementGroup", type = XMLRequirementGroup.class),
        @XmlElement(name = "constraint", type = XMLConstraint.class)
    })
    protected List<XMLBasicTypeProperties> requirementOrElementOrRequirementGroup;

    public List<XMLBasicTypeProperties> getRequirementOrElementOrRequirementGroup() {
        if (requirementOrElementOrRequirementGroup == null) {
            requirementOrElementOrRequirementGroup = new ArrayList<>();
        }
        return requirementOrElementOrRequirementGroup;
    }
    /**
     * False for a missing list and for an empty one.
     */
    public boolean isSetRequirementOrElementOrRequirementGroup() {
        return requirementOrElementOrRequirementGroup != null && !requirementOrElementOrRequirementGroup.isEmpty();
    }
}
