/*
 * Tests SCDL XML export and import by getting the jobs straight from createFileCommand, running
 * each to completion and checking the file or model it yields. drawDiagram builds a diagram
 * through the editor with an element, two requirements, two groups, an interaction and two
 * pairings. That diagram is exported and imported into a fresh project, and describe and routes
 * reduce each diagram to sorted text so that the two can be compared as lists. Other tests edit
 * the exported XML through JAXB, feed broken files, and answer the replace-file question through a
 * stubbed dialog answerer. importFile replaces root, so lookups after an import see the imported
 * project.
 */
package net.dalvavo.scdl.ui.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jakarta.xml.bind.JAXB;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import net.dalvavo.dd.dc.Bounds;
import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.jomt.jview.DiagramEditor;
import net.dalvavo.jomt.jview.DiagramView;
import net.dalvavo.jomt.jview.MessageDialogs;
import net.dalvavo.notation.NotationFactory;
import net.dalvavo.scdl.ConstraintPairing;
import net.dalvavo.scdl.Interaction;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.RequirementGroup;
import net.dalvavo.scdl.RequirementGroupPairing;
import net.dalvavo.scdl.SCDLFactory;
import net.dalvavo.scdl.SCDLModelElement;
import net.dalvavo.scdl.SCDLUtil;
import net.dalvavo.scdl.SafetyArchitecture;
import net.dalvavo.scdl.SafetyConcept;
import net.dalvavo.scdl.ScdlTypeUtil;
import net.dalvavo.scdl.notation.SCDLDiagram;
import net.dalvavo.scdl.notation.SCDLEdge;
import net.dalvavo.scdl.notation.SCDLNotationFactory;
import net.dalvavo.scdl.notation.SCDLShape;
import net.dalvavo.scdl.provider.WeightItemPropertyDescriptor;
import net.dalvavo.scdl.xml201804.Scdl;
import net.dalvavo.scdl.xml201804.XMLBasicRelationProperties;
import net.dalvavo.scdl.xml201804.XMLConstraintPairing;
import net.dalvavo.scdl.xml201804.XMLContainerRequirementGroupOwnRequirement;
import net.dalvavo.scdl.xml201804.XMLDiagram;
import net.dalvavo.scdl.xml201804.XMLPoint;
import net.dalvavo.scdl.xml201804.XMLRequirement;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import scdl.ui.DiagramArchitectureUtil;
import scdl.ui.LayoutFactory;
import scdl.ui.Messages;
import scdl.ui.ModelElementUtil;
import scdl.ui.TestSupport;

/** SCDL XML export and import, begun behind the licence check: at createFileCommand and the job it returns. */
class ScdlXmlJobsTest {

    @TempDir
    File dir;

    /**
     * The current project; importFile swaps it for a new one.
     */
    private SafetyConcept root;

    @BeforeEach
    void newProject() {
        root = TestSupport.newProject();
    }

    @Test
    void exportedDiagramImportsAsSameModelShapesAndEdges() throws Exception {
        SCDLDiagram diagram = drawDiagram();
        // The drawn diagram is described before export, so the comparison does not depend on
        // anything the export might change.
        List<String> drawn = describe(diagram);
        File file = exportAs("model");
        String xml = Files.readString(file.toPath());
        // These are the ids given in drawDiagram plus type and weight names that the export must
        // write as attribute values. Each is searched as ="value", so a match inside some other
        // text does not count.
        for (String value : List.of("E1", "R1", "R2", "G1", "G2", "I1", "GP1", "CP1", "SafetyGoal", "C", "B(D)",
                "FunctionalSafetyRequirement")) {
            assertTrue(xml.contains("=\"" + value + "\""), value);
        }

        assertTrue(importFile(file).isOK());
        // After importFile, root is the imported project, so its first diagram is the one read
        // from the file.
        SCDLDiagram imported = TestSupport.all(root, SCDLDiagram.class).get(0);
        assertEquals(drawn, describe(imported));
    }

    @Test
    void constraintPairingAndGroupEdgeKeepTheirRouteFromFilesWrittenEitherWay() throws Exception {
        drawDiagram();
        // The exported file is read back into its JAXB classes so that its relations can be edited
        // before re-import.
        Scdl scdl = JAXB.unmarshal(exportAs("model"), Scdl.class);
        XMLDiagram diagram = scdl.getModel().getDiagrams().getDiagram().get(0);
        List<XMLPoint> pairing = null;
        List<XMLPoint> group = null;
        // The loop keeps the last relation of each kind and relies on there being one constraint
        // pairing and one group-membership relation; if either is missing, the list stays null and
        // the insert below fails.
        for (Serializable r : diagram.getRelation().getInteractionOrCoexistenceTargetOrRequirementGroupPairing()) {
            if (r instanceof XMLConstraintPairing) {
                pairing = ((XMLBasicRelationProperties) r).getPoints().getPoint();
            } else if (r instanceof XMLContainerRequirementGroupOwnRequirement) {
                group = ((XMLBasicRelationProperties) r).getPoints().getPoint();
            }
        }
        // Two waypoints are inserted after the first point of each relation.
        pairing.addAll(1, List.of(point(500, 200), point(300, 300)));
        group.addAll(1, List.of(point(60, 200), point(380, 200)));
        // Every requirement's type is written twice, as "SafetyGoal,SafetyGoal"; the import is
        // expected to give R1 the single type name "SafetyGoal".
        diagram.getType().getRequirementOrElementOrRequirementGroup().stream().filter(XMLRequirement.class::isInstance)
                .forEach(r -> ((XMLRequirement) r).setType("SafetyGoal,SafetyGoal"));

        // Each string is the group edge expected after one import. The first file keeps the
        // exported direction, G1 to R2. The reversals at the end of the loop make the second file
        // run R2 to G1 with its waypoints reversed, and the pairing edge must still come back as
        // R2>GP1 with 500,200 then 300,300.
        for (String groupEdge : List.of("G1>R2 SideAnchor>SideAnchor 60.0,200.0 380.0,200.0",
                "R2>G1 SideAnchor>SideAnchor 380.0,200.0 60.0,200.0")) {
            // The first two characters, "G1" then "R2", give each pass its own file name.
            File file = new File(dir, groupEdge.substring(0, 2) + ".xml");
            // The same edited Scdl object is written on each pass, so the in-place reversals reach
            // the second file.
            JAXB.marshal(scdl, file);
            assertTrue(importFile(file).isOK());
            assertEquals(List.of(groupEdge, "R2>GP1 SideAnchor>RatioAnchor 500.0,200.0 300.0,300.0"),
                    routes(TestSupport.all(root, SCDLDiagram.class).get(0)));
            assertEquals(List.of("SafetyGoal"), TestSupport.all(root, Requirement.class).stream()
                    .filter(r -> r.getId().equals("R1")).map(ScdlTypeUtil::getTypeName).collect(Collectors.toList()));
            // Reversing the point lists in place flips both routes for the next pass.
            Collections.reverse(pairing);
            Collections.reverse(group);
        }
    }

    @Test
    void missingModellessAndMalformedFilesEndInTheirErrorStatus() throws Exception {
        File noModel = new File(dir, "nomodel.xml");
        // A well-formed scdl root element with no model inside.
        Files.writeString(noModel.toPath(), "<scdl xmlns=\"http://www.dalvavo.net/scdl/2018/04\" version=\"1.0\"/>");
        File malformed = new File(dir, "malformed.xml");
        Files.writeString(malformed.toPath(), "<scdl><model>");
        // Each file is paired with the message it must end in: one that does not exist, one with
        // no model, and one that is not well-formed XML.
        Map<File, String> messages = Map.of(new File(dir, "none.xml"), Messages.no_exists_import_xml_file_message,
                noModel, Messages.unsupported_format_import_xml_file_message,
                malformed, Messages.open_fail_import_xml_file_message);
        for (Map.Entry<File, String> file : messages.entrySet()) {
            // The import job is run even for broken files; the failure must come back as its
            // status, not as an exception.
            IStatus status = run(new ImportSCDLXmlCommand().createFileCommand(TestSupport.domain(), root, file.getKey()));
            assertEquals(IStatus.ERROR, status.getSeverity());
            assertEquals(file.getValue(), status.getMessage());
        }
        // No failed import may leave anything under the root.
        assertTrue(root.getChildren().isEmpty());
    }

    @Test
    void exportRefusesBadNamesAppendsXmlAndAsksBeforeReplacingAFile() throws Exception {
        File file = new File(dir, "model.xml");
        File backup = new File(dir, "model.xml.bak");
        Files.writeString(file.toPath(), "old");
        // A one-element array lets the answerer lambda read a value changed later in the test.
        int[] answer = new int[1];
        // Every question the export asks is answered with answer[0] instead of a dialog.
        MessageDialogs.answerer = (bundle, key) -> answer[0];
        // A name containing a colon is refused: no job is returned.
        assertNull(new ExportSCDLXmlCommand().createFileCommand(TestSupport.domain(), root, new File(dir, "a:b")));
        for (int no : new int[] {JOptionPane.NO_OPTION, JOptionPane.CANCEL_OPTION, JOptionPane.CLOSED_OPTION}) {
            answer[0] = no;
            // The name "model" becomes model.xml, which already exists, so the replace question is
            // asked; No, Cancel and a closed dialog each give no job.
            assertNull(new ExportSCDLXmlCommand().createFileCommand(TestSupport.domain(), root, new File(dir, "model")));
        }
        // After the refusals, the old file is untouched and no backup was made.
        assertEquals("old", Files.readString(file.toPath()));
        assertFalse(backup.exists());

        answer[0] = JOptionPane.YES_OPTION;
        // With Yes the export runs and replaces model.xml.
        assertTrue(exportAs("model").isFile());
        // The previous content survives as model.xml.bak.
        assertEquals("old", Files.readString(backup.toPath()));
        assertTrue(Files.readString(file.toPath()).contains("<scdl "));
    }

    @Test
    void importAndExportStopAtTheLicenceCheck() {
        List<String> choosers = new ArrayList<>();
        for (String title : List.of("open file", "save file")) {
            // A handler for each file chooser records that it appeared and closes it, so a chooser
            // cannot block the test.
            TestSupport.onWindow(w -> w instanceof JDialog && title.equals(((JDialog) w).getTitle()), w -> {
                choosers.add(title);
                w.dispose();
            });
        }
        // Executed without a licence, neither command may show its chooser or change the model.
        new ImportSCDLXmlCommand().execute();
        new ExportSCDLXmlCommand().execute();
        assertEquals(List.of(), choosers);
        assertTrue(root.getChildren().isEmpty());
    }

    private static XMLPoint point(double x, double y) {
        XMLPoint p = new XMLPoint();
        p.setX(BigDecimal.valueOf(x));
        p.setY(BigDecimal.valueOf(y));
        return p;
    }

    /** The constraint-pairing and group edges: ends, anchor kinds, waypoints. */
    private static List<String> routes(SCDLDiagram diagram) {
        // Formats each edge whose model element is a ConstraintPairing or a RequirementGroup as
        // source id, target id, anchor class names and waypoints, for example "G1>R2
        // SideAnchor>SideAnchor 60.0,200.0 380.0,200.0". The list is sorted, so the order of edges
        // in the diagram does not matter.
        return TestSupport.all(diagram, SCDLEdge.class).stream()
                .filter(e -> ModelElementUtil.getModelElement(e) instanceof ConstraintPairing
                        || ModelElementUtil.getModelElement(e) instanceof RequirementGroup)
                .map(e -> id(e.getSource()) + ">" + id(e.getTarget()) + " "
                        + e.getSourceConstraint().eClass().getName() + ">" + e.getTargetConstraint().eClass().getName()
                        + e.getWaypoints().stream().map(p -> " " + p.getX() + "," + p.getY()).collect(Collectors.joining()))
                .sorted().collect(Collectors.toList());
    }

    /**
     * The cast requires each edge end to carry an SCDLModelElement; an edge end qualifies when its
     * model element does, as the group pairing does.
     */
    private static String id(DiagramElement de) {
        return ((SCDLModelElement) ModelElementUtil.getModelElement(de)).getId();
    }

    /**
     * Draws, in order, element E1, requirement R1 inside E1's bounds, requirement R2 outside them,
     * and groups G1 and G2 below. It then joins them through the tools and the model API and gives
     * everything ids, names and texts.
     */
    private SCDLDiagram drawDiagram() throws Exception {
        SCDLDiagram diagram = TestSupport.newDiagram(root);
        DiagramEditor editor = TestSupport.openEditor(diagram);
        DiagramView view = TestSupport.all(editor, DiagramView.class).get(0);
        draw(editor, view, "element", 20, 30, 320, 230);
        draw(editor, view, "requirement", 40, 60, 140, 110);
        draw(editor, view, "requirement", 400, 40, 520, 100);
        draw(editor, view, "requirement_group", 20, 300, 120, 360);
        draw(editor, view, "requirement_group", 220, 420, 320, 480);
        // The indices below assume the shapes come back in drawing order: E1, R1, R2, G1, G2.
        List<SCDLShape> s = TestSupport.all(diagram, SCDLShape.class);
        // ids, texts, stereotypes and weights as the property pane sets them; R1 is allocated to E1 by drawing
        name(s.get(0), "E1");
        Requirement r1 = (Requirement) name(s.get(1), "R1");
        Requirement r2 = (Requirement) name(s.get(2), "R2");
        RequirementGroup g1 = (RequirementGroup) name(s.get(3), "G1");
        name(s.get(4), "G2");
        // Each group and requirement gets a new instance of its first stereotype choice.
        g1.getStereotypes().add(EcoreUtil.create(SCDLUtil.getStereotypeChoices(g1).get(0)));
        SafetyArchitecture sa = DiagramArchitectureUtil.getSafetyArchitecture(diagram);
        // The descriptor is used only for setPropertyValue, the same path the property pane takes;
        // no adapter factory is given.
        WeightItemPropertyDescriptor weight = new WeightItemPropertyDescriptor(null, sa);
        for (Requirement r : List.of(r1, r2)) {
            r.getStereotypes().add(EcoreUtil.create(SCDLUtil.getStereotypeChoices(r).get(0)));
            // R1 gets the weight at index 3 of the weight group, and R2 the one at index 9.
            weight.setPropertyValue(r, sa.getWeightGroup().getWeights().get(r == r1 ? 3 : 9));
        }

        TestSupport.click(editor, "diagramview.modetoolbar.scdl.interaction");
        TestSupport.connect(view, s.get(1), s.get(2));
        TestSupport.click(editor, "diagramview.modetoolbar.scdl.constraint_pairing");
        // Joining G1 to R2 in constraint-pairing mode gives an edge whose model element is the
        // group G1; routes lists it as the group edge.
        TestSupport.connect(view, s.get(3), s.get(2));
        // no tool draws a group pairing without its ASIL dialog: the model API lays it down
        RequirementGroupPairing gp = SCDLFactory.eINSTANCE.createRequirementGroupPairing();
        gp.setRequirementGroup(g1);
        sa.getPairings().add(gp);
        // The pairing's edge runs from G1's shape to G2's shape, with a straight line and gp as
        // its model element.
        SCDLEdge gpEdge = SCDLNotationFactory.eINSTANCE.createSCDLEdge();
        gpEdge.setSource(s.get(3));
        gpEdge.setTarget(s.get(4));
        gpEdge.setLineConstraint(NotationFactory.eINSTANCE.createStraightLineConstraint());
        ModelElementUtil.setModelElement(gpEdge, gp);
        diagram.getChildElements().add(gpEdge);
        // Joining R2 to the pairing edge itself gives the edge that routes shows as R2>GP1, with
        // an edge as its target end.
        TestSupport.connect(view, s.get(2), gpEdge);
        name(gpEdge, "GP1");
        // Only interaction and constraint-pairing edges are named here; the group pairing was
        // named above and the group edge keeps G1's model element.
        for (SCDLEdge e : TestSupport.all(diagram, SCDLEdge.class)) {
            EObject m = ModelElementUtil.getModelElement(e);
            if (m instanceof Interaction || m instanceof ConstraintPairing) {
                name(e, m instanceof Interaction ? "I1" : "CP1");
            }
        }
        return diagram;
    }

    private static void draw(DiagramEditor editor, DiagramView view, String tool, double x1, double y1, double x2,
            double y2) throws Exception {
        TestSupport.click(editor, "diagramview.modetoolbar.scdl." + tool);
        TestSupport.drag(view, x1, y1, x2, y2);
    }

    /**
     * Sets the id, plus a name and text derived from it, on the element's model element, so that
     * describe can tell the elements apart.
     */
    private static SCDLModelElement name(DiagramElement de, String id) {
        SCDLModelElement m = (SCDLModelElement) ModelElementUtil.getModelElement(de);
        m.setId(id);
        m.setName("name " + id);
        m.setDescription("text of " + id);
        return m;
    }

    /** Each shape and edge of the diagram: its model element, absolute bounds and container, or its ends. */
    private static List<String> describe(SCDLDiagram diagram) {
        // The diagram's architecture is needed to read each requirement's weight and to exclude
        // the architecture from the keys.
        SafetyArchitecture sa = DiagramArchitectureUtil.getSafetyArchitecture(diagram);
        List<String> lines = new ArrayList<>();
        for (DiagramElement de : TestSupport.all(diagram, DiagramElement.class)) {
            if (de instanceof SCDLShape) {
                // Shapes are described by their absolute bounds and their container, so nesting
                // (R1 inside E1) must survive export and import.
                Bounds b = new LayoutFactory().getBounds(de);
                lines.add(key(de, sa) + " at " + b.getX() + "," + b.getY() + " " + b.getWidth() + "x" + b.getHeight()
                        + " in " + key(de.getContainer(), sa));
            } else if (de instanceof SCDLEdge) {
                lines.add(key(de, sa) + " from " + end(((SCDLEdge) de).getSource(), sa) + " to "
                        + end(((SCDLEdge) de).getTarget(), sa));
            }
        }
        // Sorting makes the comparison independent of the order in which drawing and import create
        // elements.
        return lines.stream().sorted().collect(Collectors.toList());
    }

    /**
     * Marks an end that is an edge, so a line ending on the group pairing edge differs from one
     * ending on a shape.
     */
    private static String end(DiagramElement de, SafetyArchitecture sa) {
        return (de instanceof SCDLEdge ? "edge " : "") + key(de, sa);
    }

    private static String key(DiagramElement de, SafetyArchitecture sa) {
        EObject m = ModelElementUtil.getModelElement(de);
        // An element that is not an SCDLModelElement, or is the architecture itself, is keyed by
        // its class name alone; an element with no model gives null.
        if (!(m instanceof SCDLModelElement) || m == sa) {
            return m == null ? null : m.eClass().getName();
        }
        SCDLModelElement e = (SCDLModelElement) m;
        // For example "Requirement R1 'name R1' 'text of R1'", followed for requirements by type,
        // weight name, element id and allocated flag.
        String key = e.eClass().getName() + " " + e.getId() + " '" + e.getName() + "' '" + e.getDescription() + "'";
        if (m instanceof Requirement) {
            Requirement r = (Requirement) m;
            key += " " + ScdlTypeUtil.getTypeName(r) + " " + r.getWeight(sa).getName() + " element "
                    + (r.getElement() == null ? null : r.getElement().getId()) + " allocated " + r.isAllocated();
        }
        if (m instanceof RequirementGroup) {
            key += " " + ScdlTypeUtil.getTypeName((RequirementGroup) m);
        }
        if (m instanceof RequirementGroupPairing) {
            key += " refers to " + ((RequirementGroupPairing) m).getRequirementGroup().getId();
        }
        return key;
    }

    /**
     * The command is given the name without an extension and appends .xml, so the file returned is
     * name.xml.
     */
    private File exportAs(String name) throws Exception {
        File file = new File(dir, name + ".xml");
        assertTrue(run(new ExportSCDLXmlCommand().createFileCommand(TestSupport.domain(), root, new File(dir, name)))
                .isOK());
        return file;
    }

    /** Imports the file into a new project, whose root it then is. */
    private IStatus importFile(File file) throws Exception {
        // A fresh project becomes root, so the import lands in an empty model and later lookups
        // through root see it.
        root = TestSupport.newProject();
        return run(new ImportSCDLXmlCommand().createFileCommand(TestSupport.domain(), root, file));
    }

    private static IStatus run(Job job) throws InterruptedException {
        // join blocks until the job has finished, so getResult is its final status and not null.
        job.schedule();
        job.join();
        return job.getResult();
    }
}
