/*
 * Builds the SCDL notation metamodel in code when Literals is first loaded. Literals creates the
 * EPackage and then each EClass through EModels.cls, passing its name, its Java interface, a
 * constructor reference and its supertypes from the host DI and notation models. The constructor
 * reference is null for SCDLDiagramElement and SCDLLabel. Static fields initialise in declaration
 * order, so a class must be declared before any field that uses it as a supertype or as a
 * reference type.
 */
package net.dalvavo.scdl.notation;

import static net.dalvavo.dd.EModels.cls;
import static net.dalvavo.dd.EModels.ref;

import net.dalvavo.dd.EModels;
import net.dalvavo.dd.di.DIPackage;
import net.dalvavo.notation.NotationFactory;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The SCDL notation metamodel, built in code over the host's notation model.
 */
public final class SCDLNotationPackage {

    /**
     * Reading this field loads Literals, so the whole metamodel is built on first access to the
     * package.
     */
    public static final EPackage eINSTANCE = Literals.EPACKAGE;

    private SCDLNotationPackage() {
    }

    public static final class Literals {
        /**
         * Declared first because every cls call below is passed this package.
         */
        static final EPackage EPACKAGE = EModels.pkg("scdlnotation", "http://www.dalvavo.net/scdl/notation",
                SCDLNotationFactory.eINSTANCE);

        public static final EClass SCDL_DIAGRAM_ELEMENT = cls(EPACKAGE, "SCDLDiagramElement",
                SCDLDiagramElement.class, null, DIPackage.Literals.DIAGRAM_ELEMENT);
        public static final EClass SCDL_LABEL = cls(EPACKAGE, "SCDLLabel", SCDLLabel.class, null);
        /**
         * Declared after both its owning class and its target class, since both must already exist
         * when the reference is made.
         */
        public static final EReference SCDL_DIAGRAM_ELEMENT__LABELS = ref(SCDL_DIAGRAM_ELEMENT, "labels", SCDL_LABEL,
                true, true);
        /** The nested diagram elements of a shape. */
        public static final EReference CHILDREN = DIPackage.Literals.DIAGRAM_ELEMENT__CHILD_ELEMENTS;
        /**
         * Diagram, shape and edge each combine a host type with SCDL_DIAGRAM_ELEMENT, which gives
         * all three the labels reference.
         */
        public static final EClass SCDL_DIAGRAM = cls(EPACKAGE, "SCDLDiagram", SCDLDiagram.class,
                SCDLNotationFactory.DiagramImpl::new, DIPackage.Literals.DIAGRAM, SCDL_DIAGRAM_ELEMENT);
        public static final EClass SCDL_SHAPE = cls(EPACKAGE, "SCDLShape", SCDLShape.class,
                SCDLNotationFactory.ShapeImpl::new, NotationFactory.SHAPE, SCDL_DIAGRAM_ELEMENT);
        public static final EClass SCDL_EDGE = cls(EPACKAGE, "SCDLEdge", SCDLEdge.class,
                SCDLNotationFactory.EdgeImpl::new, NotationFactory.EDGE, SCDL_DIAGRAM_ELEMENT);
        public static final EClass ID_LABEL = cls(EPACKAGE, "SCDLIdLabel", SCDLIdLabel.class,
                SCDLNotationFactory.IdLabelImpl::new, SCDL_LABEL);
        public static final EClass NAME_LABEL = cls(EPACKAGE, "SCDLNameLabel", SCDLNameLabel.class,
                SCDLNotationFactory.NameLabelImpl::new, SCDL_LABEL);
        public static final EClass KEYWORD_LABEL = cls(EPACKAGE, "SCDLKeywordLabel", SCDLKeywordLabel.class,
                SCDLNotationFactory.KeywordLabelImpl::new, SCDL_LABEL);
        public static final EClass WEIGHT_LABEL = cls(EPACKAGE, "SCDLWeightLabel", SCDLWeightLabel.class,
                SCDLNotationFactory.WeightLabelImpl::new, SCDL_LABEL);
        /**
         * The system boundary and graphical shapes subclass SCDL_SHAPE, so they are declared after
         * it.
         */
        public static final EClass SCDL_SYSTEM_BOUNDARY_SHAPE = cls(EPACKAGE, "SCDLSystemBoundaryShape",
                SCDLSystemBoundaryShape.class, SCDLNotationFactory.SystemBoundaryShapeImpl::new, SCDL_SHAPE);
        public static final EClass SCDL_GRAPHICAL_SHAPE = cls(EPACKAGE, "SCDLGraphicalShape",
                SCDLGraphicalShape.class, SCDLNotationFactory.GraphicalShapeImpl::new, SCDL_SHAPE,
                NotationFactory.GRAPHICAL_SHAPE);

        static {
            // SCDL_LABEL is created above SCDL_SHAPE and cannot name it as a supertype at that
            // point. The link is added here, once all fields have run, so that labels become
            // shapes as SCDLLabel extends SCDLShape.
            SCDL_LABEL.getESuperTypes().add(SCDL_SHAPE);
        }

        private Literals() {
        }
    }
}
