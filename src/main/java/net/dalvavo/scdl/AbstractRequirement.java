package net.dalvavo.scdl;

/**
 * The common part of requirements: the element a requirement is allocated to.
 */
public interface AbstractRequirement extends SCDLModelElement {

    default Element getElement() {
        return (Element) eGet(SCDLPackage.Literals.REQUIREMENT_ELEMENT);
    }

    default void setElement(Element element) {
        eSet(SCDLPackage.Literals.REQUIREMENT_ELEMENT, element);
    }
}
