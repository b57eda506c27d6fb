/* Stand-in for the host platform's diagram-graphics model: a style (fill colour and font). */
package net.dalvavo.dd.dg;

import org.eclipse.emf.ecore.EObject;

public interface Style extends EObject {

    default void setFill(String fill) {
        eSet(DGFactory.STYLE__FILL, fill);
    }

    default String getFontName() {
        return (String) eGet(DGFactory.STYLE__FONT_NAME);
    }

    default void setFontName(String fontName) {
        eSet(DGFactory.STYLE__FONT_NAME, fontName);
    }

    default double getFontSize() {
        return (Double) eGet(DGFactory.STYLE__FONT_SIZE);
    }

    default void setFontSize(double fontSize) {
        eSet(DGFactory.STYLE__FONT_SIZE, fontSize);
    }
}
