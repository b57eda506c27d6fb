/* Stand-in for the host platform's notation model: shapes, edges, line and anchor constraints as
 * a compact EMF package and its factory. */
package net.dalvavo.notation;

import static net.dalvavo.dd.EModels.attr;
import static net.dalvavo.dd.EModels.cls;
import static net.dalvavo.dd.EModels.ref;

import net.dalvavo.dd.EModels;
import net.dalvavo.dd.dc.DCFactory;
import net.dalvavo.dd.di.DIPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;

public class NotationFactory extends EModels.Factory {

    public static final NotationFactory eINSTANCE = new NotationFactory();

    public static final EPackage PACKAGE = EModels.pkg("notation", "http://www.dalvavo.net/notation", eINSTANCE);
    public static final EClass POSITION = cls(PACKAGE, "Position", Position.class, PositionImpl::new);
    public static final EAttribute POSITION__X = attr(POSITION, "x", EcorePackage.Literals.EDOUBLE, null);
    public static final EAttribute POSITION__Y = attr(POSITION, "y", EcorePackage.Literals.EDOUBLE, null);
    public static final EClass SIZE = cls(PACKAGE, "Size", Size.class, SizeImpl::new);
    public static final EAttribute SIZE__WIDTH = attr(SIZE, "width", EcorePackage.Literals.EDOUBLE, null);
    public static final EAttribute SIZE__HEIGHT = attr(SIZE, "height", EcorePackage.Literals.EDOUBLE, null);

    static {
        // Whether a coordinate or an extent is given is told apart from its value, so 0 counts as given.
        for (EAttribute a : new EAttribute[] {POSITION__X, POSITION__Y, SIZE__WIDTH, SIZE__HEIGHT}) {
            a.setUnsettable(true);
        }
    }

    public static final EClass VECTOR = cls(PACKAGE, "Vector", Vector.class, VectorImpl::new);
    public static final EAttribute VECTOR__X = attr(VECTOR, "x", EcorePackage.Literals.EDOUBLE, null);
    public static final EAttribute VECTOR__Y = attr(VECTOR, "y", EcorePackage.Literals.EDOUBLE, null);

    public static final EClass SHAPE = cls(PACKAGE, "Shape", Shape.class, null, DIPackage.Literals.SHAPE);
    public static final EAttribute SHAPE__VISIBLE = attr(SHAPE, "visible", EcorePackage.Literals.EBOOLEAN, true);
    public static final EReference SHAPE__POSITION = ref(SHAPE, "position", POSITION, true, false);
    public static final EReference SHAPE__SIZE = ref(SHAPE, "size", SIZE, true, false);
    public static final EClass GRAPHICAL_SHAPE = cls(PACKAGE, "GraphicalShape", GraphicalShape.class, null, SHAPE);

    public static final EClass LINE_CONSTRAINT = cls(PACKAGE, "LineConstraint", LineConstraint.class, null);
    public static final EReference LINE_CONSTRAINT__WAYPOINTS = ref(LINE_CONSTRAINT, "waypoints", DCFactory.POINT, true, true);
    public static final EClass LINE = cls(PACKAGE, "Line", Line.class, LineImpl::new, LINE_CONSTRAINT);
    public static final EClass RIGHT_ANGLE_LINE = cls(PACKAGE, "RightAngleLine", RightAngleLine.class, RightAngleLineImpl::new, LINE_CONSTRAINT);
    public static final EClass DIRECTED_RIGHT_ANGLE_LINE = cls(PACKAGE, "DirectedRightAngleLine", DirectedRightAngleLine.class, DirectedRightAngleLineImpl::new, LINE_CONSTRAINT);
    public static final EClass CURVE = cls(PACKAGE, "Curve", Curve.class, CurveImpl::new, LINE_CONSTRAINT);

    public static final EClass ANCHOR_CONSTRAINT = cls(PACKAGE, "AnchorConstraint", AnchorConstraint.class, null);
    public static final EClass RATIO_ANCHOR = cls(PACKAGE, "RatioAnchor", RatioAnchor.class, RatioAnchorImpl::new, ANCHOR_CONSTRAINT);
    public static final EAttribute RATIO_ANCHOR__RATIO_X = attr(RATIO_ANCHOR, "ratioX", EcorePackage.Literals.EDOUBLE, null);
    public static final EAttribute RATIO_ANCHOR__RATIO_Y = attr(RATIO_ANCHOR, "ratioY", EcorePackage.Literals.EDOUBLE, null);
    public static final EDataType SIDE_KIND = sideKind();
    public static final EClass SIDE_ANCHOR = cls(PACKAGE, "SideAnchor", SideAnchor.class, SideAnchorImpl::new, ANCHOR_CONSTRAINT);
    public static final EAttribute SIDE_ANCHOR__SIDE = attr(SIDE_ANCHOR, "side", SIDE_KIND, null);
    public static final EAttribute SIDE_ANCHOR__POSITION = attr(SIDE_ANCHOR, "position", EcorePackage.Literals.EDOUBLE, null);

    public static final EClass EDGE = cls(PACKAGE, "Edge", Edge.class, null, DIPackage.Literals.DIAGRAM_ELEMENT);
    public static final EReference EDGE__SOURCE = ref(EDGE, "source", DIPackage.Literals.DIAGRAM_ELEMENT, false, false);
    public static final EReference EDGE__TARGET = ref(EDGE, "target", DIPackage.Literals.DIAGRAM_ELEMENT, false, false);
    public static final EReference EDGE__SOURCE_CONSTRAINT = ref(EDGE, "sourceConstraint", ANCHOR_CONSTRAINT, true, false);
    public static final EReference EDGE__TARGET_CONSTRAINT = ref(EDGE, "targetConstraint", ANCHOR_CONSTRAINT, true, false);
    public static final EReference EDGE__LINE_CONSTRAINT = ref(EDGE, "lineConstraint", LINE_CONSTRAINT, true, false);

    private static EDataType sideKind() {
        EDataType t = EcoreFactory.eINSTANCE.createEDataType();
        t.setName("SideKind");
        t.setInstanceClass(SideKind.class);
        PACKAGE.getEClassifiers().add(t);
        return t;
    }

    public Position createPosition(double x, double y) {
        Position p = make(POSITION);
        p.setX(x);
        p.setY(y);
        return p;
    }

    public Size createSize(double width, double height) {
        Size s = make(SIZE);
        s.setWidth(width);
        s.setHeight(height);
        return s;
    }

    public Vector createVector(double x, double y) {
        Vector v = make(VECTOR);
        v.eSet(VECTOR__X, x);
        v.eSet(VECTOR__Y, y);
        return v;
    }

    public Line createStraightLineConstraint() {
        return make(LINE);
    }

    public RightAngleLine createRectilinearLineConstraint() {
        return make(RIGHT_ANGLE_LINE);
    }

    public DirectedRightAngleLine createDirectedRightAngleLine() {
        return make(DIRECTED_RIGHT_ANGLE_LINE);
    }

    public SideAnchor createSideAnchor() {
        return make(SIDE_ANCHOR);
    }

    /** Creates a ratio anchor at the given ratios of the shape's width and height. */
    public RatioAnchor createRatioAnchor(double ratioX, double ratioY) {
        RatioAnchor a = make(RATIO_ANCHOR);
        a.eSet(RATIO_ANCHOR__RATIO_X, ratioX);
        a.eSet(RATIO_ANCHOR__RATIO_Y, ratioY);
        return a;
    }

    static class PositionImpl extends EModels.Obj implements Position {
    }

    static class SizeImpl extends EModels.Obj implements Size {
    }

    static class VectorImpl extends EModels.Obj implements Vector {
    }

    static class LineImpl extends EModels.Obj implements Line {
    }

    static class RightAngleLineImpl extends EModels.Obj implements RightAngleLine {
    }

    static class DirectedRightAngleLineImpl extends EModels.Obj implements DirectedRightAngleLine {
    }

    static class CurveImpl extends EModels.Obj implements Curve {
    }

    static class RatioAnchorImpl extends EModels.Obj implements RatioAnchor {
    }

    static class SideAnchorImpl extends EModels.Obj implements SideAnchor {
    }
}
