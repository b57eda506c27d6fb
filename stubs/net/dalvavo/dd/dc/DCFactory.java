/* Stand-in for the host platform's diagram-definition model: the common data types (points,
 * dimensions, bounds) as a compact EMF package and its factory. */
package net.dalvavo.dd.dc;

import static net.dalvavo.dd.EModels.attr;
import static net.dalvavo.dd.EModels.cls;

import net.dalvavo.dd.EModels;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcorePackage;

public class DCFactory extends EModels.Factory {

    public static final DCFactory eINSTANCE = new DCFactory();

    public static final EPackage PACKAGE = EModels.pkg("dc", "http://www.dalvavo.net/dd/dc", eINSTANCE);
    public static final EClass POINT = cls(PACKAGE, "Point", Point.class, PointImpl::new);
    public static final EAttribute POINT__X = attr(POINT, "x", EcorePackage.Literals.EDOUBLE, null);
    public static final EAttribute POINT__Y = attr(POINT, "y", EcorePackage.Literals.EDOUBLE, null);
    public static final EClass DIMENSION = cls(PACKAGE, "Dimension", Dimension.class, DimensionImpl::new);
    public static final EAttribute DIMENSION__WIDTH = attr(DIMENSION, "width", EcorePackage.Literals.EDOUBLE, null);
    public static final EAttribute DIMENSION__HEIGHT = attr(DIMENSION, "height", EcorePackage.Literals.EDOUBLE, null);
    public static final EClass BOUNDS = cls(PACKAGE, "Bounds", Bounds.class, BoundsImpl::new, POINT, DIMENSION);

    public Point createPoint(double x, double y) {
        Point p = make(POINT);
        p.setX(x);
        p.setY(y);
        return p;
    }

    public Dimension createDimension(double width, double height) {
        Dimension d = make(DIMENSION);
        d.setWidth(width);
        d.setHeight(height);
        return d;
    }

    public Bounds createBounds() {
        return make(BOUNDS);
    }

    static class PointImpl extends EModels.Obj implements Point {
    }

    static class DimensionImpl extends EModels.Obj implements Dimension {
    }

    static class BoundsImpl extends EModels.Obj implements Bounds {
    }
}
