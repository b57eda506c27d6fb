package net.dalvavo.scdl;

/**
 * A weight such as an ASIL. A decomposed weight is written "X(Y)": X decomposed from Y.
 */
public interface Weight extends SCDLModelElement {

    /** True when both weights come from the same origin: "B(D)", "C(D)" and "D" all come from D. */
    default boolean isEquivalentTo(Weight weight) {
        return weight != null && origin(getName()).equals(origin(weight.getName()));
    }

    private static String origin(String name) {
        int open = name == null ? -1 : name.indexOf('(');
        return open < 0 ? String.valueOf(name) : name.substring(open + 1, name.indexOf(')', open));
    }
}
