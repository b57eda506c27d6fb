/* Stand-in for the host platform's diagram-graphics model: styles and graphical elements as a
 * compact EMF package and its factory. */
package net.dalvavo.dd.dg;

import static net.dalvavo.dd.EModels.attr;
import static net.dalvavo.dd.EModels.cls;
import static net.dalvavo.dd.EModels.ref;

import net.dalvavo.dd.EModels;
import net.dalvavo.dd.dc.DCFactory;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;

public class DGFactory extends EModels.Factory {

    public static final DGFactory eINSTANCE = new DGFactory();

    public static final EPackage PACKAGE = EModels.pkg("dg", "http://www.dalvavo.net/dd/dg", eINSTANCE);
    public static final EClass STYLE = cls(PACKAGE, "Style", Style.class, StyleImpl::new);
    public static final EAttribute STYLE__FILL = attr(STYLE, "fill", EcorePackage.Literals.ESTRING, null);
    public static final EAttribute STYLE__FONT_NAME = attr(STYLE, "fontName", EcorePackage.Literals.ESTRING, null);
    public static final EAttribute STYLE__FONT_SIZE = attr(STYLE, "fontSize", EcorePackage.Literals.EDOUBLE, null);
    public static final EClass GRAPHICAL_ELEMENT = cls(PACKAGE, "GraphicalElement", GraphicalElement.class, null);
    public static final EReference GRAPHICAL_ELEMENT__SHARED_STYLES = ref(GRAPHICAL_ELEMENT, "sharedStyles", STYLE, false, true);
    public static final EReference GRAPHICAL_ELEMENT__LOCAL_STYLES = ref(GRAPHICAL_ELEMENT, "localStyles", STYLE, true, true);
    public static final EClass RECTANGLE = cls(PACKAGE, "Rectangle", Rectangle.class, RectangleImpl::new, GRAPHICAL_ELEMENT);
    public static final EReference RECTANGLE__BOUNDS = ref(RECTANGLE, "bounds", DCFactory.BOUNDS, true, false);

    public Style createStyle() {
        return make(STYLE);
    }

    public Rectangle createRectangle() {
        return make(RECTANGLE);
    }

    static class StyleImpl extends EModels.Obj implements Style {
    }

    static class RectangleImpl extends EModels.Obj implements Rectangle {
    }
}
