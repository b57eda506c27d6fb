/* Stand-in for the host platform's diagram-interchange model: a diagram, the root diagram
 * element. */
package net.dalvavo.dd.di;

public interface Diagram extends DiagramElement {

    default String getName() {
        return (String) eGet(DIPackage.Literals.DIAGRAM__NAME);
    }

    default void setName(String name) {
        eSet(DIPackage.Literals.DIAGRAM__NAME, name);
    }
}
