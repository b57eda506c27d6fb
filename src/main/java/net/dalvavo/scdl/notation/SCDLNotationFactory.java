/*
 * Creates each SCDL notation object by passing its EClass literal to the inherited make. The
 * constructor references that SCDLNotationPackage registers with those EClasses name the nested
 * Impl classes here. Each Impl adds nothing of its own: its methods come from EModels.Obj and from
 * the default methods of its SCDL interface.
 */
package net.dalvavo.scdl.notation;

import net.dalvavo.dd.EModels;

/**
 * Creates the objects of the SCDL notation model.
 */
public class SCDLNotationFactory extends EModels.Factory {

    /**
     * SCDLNotationPackage hands this instance to EModels.pkg as the package's factory, so the
     * factory and the package's Literals refer to each other while their classes initialise.
     */
    public static final SCDLNotationFactory eINSTANCE = new SCDLNotationFactory();

    public SCDLDiagram createSCDLDiagram() {
        return make(SCDLNotationPackage.Literals.SCDL_DIAGRAM);
    }

    public SCDLShape createSCDLShape() {
        return make(SCDLNotationPackage.Literals.SCDL_SHAPE);
    }

    public SCDLSystemBoundaryShape createSCDLSystemBoundaryShape() {
        return make(SCDLNotationPackage.Literals.SCDL_SYSTEM_BOUNDARY_SHAPE);
    }

    public SCDLEdge createSCDLEdge() {
        return make(SCDLNotationPackage.Literals.SCDL_EDGE);
    }

    public SCDLIdLabel createIdLabel() {
        return make(SCDLNotationPackage.Literals.ID_LABEL);
    }

    public SCDLNameLabel createNameLabel() {
        return make(SCDLNotationPackage.Literals.NAME_LABEL);
    }

    public SCDLKeywordLabel createKeywordLabel() {
        return make(SCDLNotationPackage.Literals.KEYWORD_LABEL);
    }

    /**
     * Named as SCDL_DIAGRAM's constructor in SCDLNotationPackage; the classes below are named in
     * the same way for their own EClasses.
     */
    static class DiagramImpl extends EModels.Obj implements SCDLDiagram {
    }

    static class ShapeImpl extends EModels.Obj implements SCDLShape {
    }

    static class EdgeImpl extends EModels.Obj implements SCDLEdge {
    }

    static class IdLabelImpl extends EModels.Obj implements SCDLIdLabel {
    }

    static class NameLabelImpl extends EModels.Obj implements SCDLNameLabel {
    }

    static class KeywordLabelImpl extends EModels.Obj implements SCDLKeywordLabel {
    }

    static class WeightLabelImpl extends EModels.Obj implements SCDLWeightLabel {
    }

    static class SystemBoundaryShapeImpl extends EModels.Obj implements SCDLSystemBoundaryShape {
    }

    static class GraphicalShapeImpl extends EModels.Obj implements SCDLGraphicalShape {
    }
}
