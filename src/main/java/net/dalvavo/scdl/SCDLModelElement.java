/*
 * Gives every SCDL model element typed access to its id, name and description strings, each
 * through a reflective eGet or eSet on its SCDLPackage feature.
 */
package net.dalvavo.scdl;

/**
 * A named SCDL model element with an id and a description.
 */
public interface SCDLModelElement extends SCDLElement {

    default String getId() {
        return (String) eGet(SCDLPackage.Literals.SCDL_MODEL_ELEMENT__ID);
    }

    default void setId(String id) {
        eSet(SCDLPackage.Literals.SCDL_MODEL_ELEMENT__ID, id);
    }

    default String getName() {
        return (String) eGet(SCDLPackage.Literals.SCDL_MODEL_ELEMENT__NAME);
    }

    default void setName(String name) {
        eSet(SCDLPackage.Literals.SCDL_MODEL_ELEMENT__NAME, name);
    }

    /**
     * The definition attribute, which SCDLPackage also declares on this class, has no typed
     * accessor here. It is reached through eGet with SCDL_MODEL_ELEMENT__DEFINITION.
     */
    default String getDescription() {
        return (String) eGet(SCDLPackage.Literals.SCDL_MODEL_ELEMENT__DESCRIPTION);
    }

    default void setDescription(String description) {
        eSet(SCDLPackage.Literals.SCDL_MODEL_ELEMENT__DESCRIPTION, description);
    }
}
