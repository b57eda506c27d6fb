/*
 * Checks the Excel requirement export from end to end. The export command opens its dialog, a
 * button is clicked with chosen paths, the export job is awaited, and the written workbook is read
 * back with POI. The fixture builds two nested packages, each holding a diagram, plus three
 * requirements shown on those diagrams, with an allocation, a stereotype, a weight override and an
 * interaction edge. ROWS is the expected output when every column is exported. Preferences persist
 * on disk, so they are cleared before and after each test. Message dialogs are answered by a
 * settable answerer, and the last message shown is checked. The last test runs
 * ExportRequirementTableJob directly with broken templates.
 */
package scdl.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.dalvavo.jomt.jview.MessageDialogs;
import net.dalvavo.notation.NotationFactory;
import net.dalvavo.scdl.Element;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.SCDLFactory;
import net.dalvavo.scdl.SCDLPackage;
import net.dalvavo.scdl.SCDLUtil;
import net.dalvavo.scdl.SafetyArchitecture;
import net.dalvavo.scdl.SafetyConcept;
import net.dalvavo.scdl.notation.SCDLDiagram;
import net.dalvavo.scdl.notation.SCDLEdge;
import net.dalvavo.scdl.notation.SCDLNotationFactory;
import net.dalvavo.scdl.notation.SCDLShape;
import net.dalvavo.scdl.ui.control.ExportSCDLExcelCommand;
import net.dalvavo.scdl.ui.view.ExportRequirementDialog;
import net.dalvavo.scdl.ui.view.ExportRequirementTableJob;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Excel requirement report, from the export command through its dialog to the written workbook. */
class RequirementReportTest {

    /**
     * Preference behind the dialog's open-after-export checkbox.
     */
    private static final String AUTO_OPEN = "ui.export_requirement_table_report.open_document_after_export";

    /** The rows of the two diagrams in the code's order: diagram package, diagram name, id. */
    private static final List<List<String>> ROWS = List.of(
            List.of("Brakes", "Brakes", "Warning", "R1", "SafetyGoal", "Stop", "Stops in 40 m", "B", "Front",
                    "Brakes::Front", "Brake", "Vehicle::Brake", "", ""),
            List.of("Brakes", "Brakes", "Warning", "R3", "", "Warn", "A lamp lights", "B", "Front", "Brakes::Front",
                    "", "", "", ""),
            List.of("Front", "Brakes::Front", "Braking", "R1", "SafetyGoal", "Stop", "Stops in 40 m", "D", "Front",
                    "Brakes::Front", "Brake", "Vehicle::Brake", "", "R2"),
            List.of("Front", "Brakes::Front", "Braking", "R2", "", "Read", "Reads the pedal", "C", "Front",
                    "Brakes::Front", "", "", "R1", ""));

    /**
     * JUnit gives each test a new temporary directory, where the report and the templates are
     * written.
     */
    @TempDir
    Path dir;

    private File out;
    private ExportRequirementDialog dialog;

    /**
     * The model is built directly, not through the command stack. The child's class must have a
     * feature named "name", or eSet gets a null feature.
     */
    @SuppressWarnings("unchecked")
    private static <T extends EObject> T add(EObject owner, EStructuralFeature feature, T child, String name) {
        ((EList<EObject>) owner.eGet(feature)).add(child);
        child.eSet(child.eClass().getEStructuralFeature("name"), name);
        return child;
    }

    private static SCDLDiagram diagram(net.dalvavo.scdl.Package pkg, String name, String weight) {
        SCDLDiagram d = TestSupport.newDiagram(pkg);
        d.setName(name);
        SafetyArchitecture sa = DiagramArchitectureUtil.getSafetyArchitecture(d);
        // The architecture's own weight is the ASIL that rows of this diagram show unless a
        // requirement carries its own weight.
        sa.setWeight(TestSupport.weight(sa, weight));
        return d;
    }

    private static Requirement requirement(net.dalvavo.scdl.Package pkg, String id, String name, String text) {
        Requirement r = add(pkg, SCDLPackage.Literals.PACKAGE__REQUIREMENTS, SCDLFactory.eINSTANCE.createRequirement(), name);
        r.setId(id);
        r.setDescription(text);
        return r;
    }

    private static SCDLShape shape(SCDLDiagram d, EObject model) {
        SCDLShape s = SCDLNotationFactory.eINSTANCE.createSCDLShape();
        s.getModelElements().add(model);
        // Shapes are placed 150 apart from x 10; for example, a diagram that already holds two
        // children places the next shape at x 310.
        s.setPosition(NotationFactory.eINSTANCE.createPosition(10 + 150 * d.getChildElements().size(), 10));
        s.setVisible(true);
        d.getChildElements().add(s);
        return s;
    }

    /** The user's settings are kept on disk: each test starts from none and leaves none. */
    @AfterEach
    void clearPreferences() {
        // Each of these keys is put as null before and after every test.
        Stream.of("requirement.template.use_default", "requirement.template.path", "requirement.report.path")
                .forEach(key -> Preferences.instance.putString(key, null));
        // Reset to false, so the open-after-export test finds the box unchecked on its first
        // dialog.
        Preferences.instance.putBoolean(AUTO_OPEN, false);
    }

    /** Brakes holds "Warning" (B: R3, R1) and Front; Front holds "Braking" (D: R1 twice, R1 -> R2, R2 set to C). */
    @BeforeEach
    void project() {
        SafetyConcept root = TestSupport.newProject();
        // Every question is answered Yes unless a test sets another answerer.
        MessageDialogs.answerer = (bundle, key) -> JOptionPane.YES_OPTION;
        // Also cleared at the start, in case an earlier run left settings on disk.
        clearPreferences();
        out = dir.resolve("report.xlsx").toFile();
        net.dalvavo.scdl.Package brakes = add(root, SCDLPackage.Literals.PACKAGE__CHILDREN,
                SCDLFactory.eINSTANCE.createPackage(), "Brakes");
        SCDLDiagram warning = diagram(brakes, "Warning", "B");
        net.dalvavo.scdl.Package front = add(brakes, SCDLPackage.Literals.PACKAGE__CHILDREN,
                SCDLFactory.eINSTANCE.createPackage(), "Front");
        SCDLDiagram braking = diagram(front, "Braking", "D");
        Element vehicle = add(brakes, SCDLPackage.Literals.PACKAGE__ELEMENTS, SCDLFactory.eINSTANCE.createElement(), "Vehicle");
        Requirement r1 = requirement(front, "R1", "Stop", "Stops in 40 m");
        Requirement r2 = requirement(front, "R2", "Read", "Reads the pedal");
        // R1 is allocated to Brake inside Vehicle, which gives the "Brake" and "Vehicle::Brake"
        // cells of R1's rows.
        r1.setElement(add(vehicle, SCDLPackage.Literals.ELEMENT__ELEMENTS, SCDLFactory.eINSTANCE.createElement(), "Brake"));
        // R1 gets an instance of its first stereotype choice; R1's rows expect "SafetyGoal" in
        // that column.
        r1.getStereotypes().add(EcoreUtil.create(SCDLUtil.getStereotypeChoices(r1).get(0)));
        // R2 carries its own weight of C, so its Braking row shows C where R1 shows the diagram's
        // D.
        r2.eSet(SCDLPackage.Literals.REQUIREMENT__WEIGHT, TestSupport.weight(DiagramArchitectureUtil.getSafetyArchitecture(braking), "C"));
        // The edge from an R1 shape to the R2 shape on Braking fills the last two columns: R1's
        // row lists R2, and R2's row lists R1.
        SCDLEdge interaction = SCDLNotationFactory.eINSTANCE.createSCDLEdge();
        interaction.getModelElements().add(add(DiagramArchitectureUtil.getSafetyArchitecture(braking),
                SCDLPackage.Literals.SAFETY_ARCHITECTURE__INTERACTIONS, SCDLFactory.eINSTANCE.createInteraction(), "I"));
        interaction.setSource(shape(braking, r1));
        interaction.setTarget(shape(braking, r2));
        braking.getChildElements().add(interaction);
        // A second R1 shape on Braking still yields one Braking row for R1 in ROWS.
        shape(braking, r1);
        shape(warning, requirement(front, "R3", "Warn", "A lamp lights"));
        shape(warning, r1);
    }

    private static ExportRequirementDialog open() throws Exception {
        // The command runs on the event thread and returns while the dialog stays open, so the
        // dialog is then found among the showing windows.
        SwingUtilities.invokeAndWait(() -> new ExportSCDLExcelCommand().execute());
        return (ExportRequirementDialog) Stream.of(java.awt.Window.getWindows())
                .filter(w -> w instanceof ExportRequirementDialog && w.isShowing()).findFirst().orElseThrow();
    }

    /** A user's click on the dialog's button, then what the export job and its follow-ups do. */
    private void click(String text, String... fields) throws Exception {
        AbstractButton button = TestSupport.all(dialog, AbstractButton.class).stream()
                .filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
        SwingUtilities.invokeAndWait(() -> {
            // fields[0] is the export path and fields[1] the template path; a missing argument
            // keeps the field's current text.
            dialog.exportPathField.setText(fields.length > 0 ? fields[0] : dialog.exportPathField.getText());
            dialog.templatePathField.setText(fields.length > 1 ? fields[1] : dialog.templatePathField.getText());
            button.doClick();
        });
        // Waits for the export job and the jobs it starts, then drains the event queue for their
        // follow-ups.
        Job.getJobManager().join(null, null);
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static List<List<String>> read(File file) throws Exception {
        List<List<String>> rows = new ArrayList<>();
        try (XSSFWorkbook workbook = new XSSFWorkbook(file)) {
            for (Row row : workbook.getSheetAt(0)) {
                List<String> cells = new ArrayList<>();
                // getLastCellNum is one past the last cell index. A missing cell comes back as
                // null, which DataFormatter formats as an empty string.
                for (int c = 0; c < row.getLastCellNum(); c++) {
                    cells.add(new DataFormatter().formatCellValue(row.getCell(c)));
                }
                rows.add(cells);
            }
        }
        // The header row is dropped, so a sheet holding only the header gives an empty list.
        return rows.subList(1, rows.size());
    }

    private static String app(String key) {
        return AppUtil.getResourceBundle().getString(key);
    }

    @Test
    void exportWritesARowPerRequirementAndDiagramIntoTheDefaultTemplate() throws Exception {
        dialog = open();
        click("Export", out.getPath());
        // The default template writes nine of the fourteen columns. The first row becomes Warning,
        // R1, SafetyGoal, Stop, Stops in 40 m, B, Brake, then two empty cells.
        int[] columns = {2, 3, 4, 5, 6, 7, 10, 12, 13};
        assertEquals(ROWS.stream().map(r -> Stream.of(0, 1, 2, 3, 4, 5, 6, 7, 8).map(c -> r.get(columns[c])).toList())
                .toList(), read(out));
        // A successful export closes the dialog and records both the report path and the choice of
        // the default template.
        assertFalse(dialog.isDisplayable());
        assertEquals(out.getPath(), Preferences.instance.getString("requirement.report.path"));
        assertEquals("true", Preferences.instance.getString("requirement.template.use_default"));
    }

    @Test
    void exportRefusesAnEmptySameAsTemplateOrIllegalPathAndBacksUpAnExistingFileOnlyWhenAllowed() throws Exception {
        dialog = open();
        click("Export", "");
        assertEquals(app("ask_export_name.message"), MessageDialogs.lastMessage);
        // With a custom template that is the same file as the target, the export is refused.
        SwingUtilities.invokeAndWait(dialog.customTemplateButton::doClick);
        click("Export", out.getPath(), out.getPath());
        assertEquals(app("tell_same_template_and_target.message"), MessageDialogs.lastMessage);
        SwingUtilities.invokeAndWait(dialog.defaultTemplateButton::doClick);
        // A colon in the file name is refused as illegal.
        click("Export", dir.resolve("a:b.xlsx").toString());
        assertEquals(app("tell_save_fail_illegal_file_name.message"), MessageDialogs.lastMessage);
        // When the target already exists and the answer is No, the overwrite question is asked,
        // the file and the dialog are left as they were, and no backup is made.
        Files.writeString(out.toPath(), "old");
        MessageDialogs.answerer = (bundle, key) -> JOptionPane.NO_OPTION;
        click("Export", out.getPath());
        assertEquals(app("ask_overwrite_file.message"), MessageDialogs.lastMessage);
        assertEquals("old", Files.readString(out.toPath()));
        assertFalse(new File(out + ".bak").exists());
        assertTrue(dialog.isDisplayable());
        MessageDialogs.answerer = (bundle, key) -> JOptionPane.YES_OPTION;
        // The path is kept from the last click. Answering Yes moves the old content to a .bak file
        // and writes the four rows.
        click("Export");
        assertEquals("old", Files.readString(Path.of(out + ".bak")));
        assertEquals(4, read(out).size());
        assertFalse(dialog.isDisplayable());
    }

    @Test
    void saveNewTemplateWritesTheFullColumnTemplateWhichExportsEveryColumnAndIsOfferedNextTime() throws Exception {
        dialog = open();
        // The chooser is given "mine" with no extension, and the template is expected as
        // mine.xlsx.
        TestSupport.onWindow(w -> !TestSupport.all(w, JFileChooser.class).isEmpty(), w -> {
            JFileChooser chooser = TestSupport.all(w, JFileChooser.class).get(0);
            chooser.setSelectedFile(dir.resolve("mine").toFile());
            chooser.approveSelection();
        });
        click(app("ui.button.save_new_template.label"));
        Path template = dir.resolve("mine.xlsx");
        assertArrayEquals(ExportRequirementDialog.class.getResourceAsStream(
                Messages.requirement_table_report_full_column_template_name).readAllBytes(), Files.readAllBytes(template));
        assertEquals(Messages.complete_create_template_file, MessageDialogs.lastMessage);
        assertTrue(dialog.customTemplateButton.isSelected());
        click("Export", out.getPath());
        // The full-column template exports all fourteen columns, so the output matches ROWS
        // exactly.
        assertEquals(ROWS, read(out));
        assertEquals("false", Preferences.instance.getString("requirement.template.use_default"));
        assertEquals(template.toString(), Preferences.instance.getString("requirement.template.path"));
        // A new dialog restores the custom template choice and both paths from the preferences.
        dialog = open();
        assertTrue(dialog.customTemplateButton.isSelected());
        assertEquals(List.of(out.getPath(), template.toString()),
                List.of(dialog.exportPathField.getText(), dialog.templatePathField.getText()));
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    @Test
    void openAfterExportIsRememberedForTheNextDialog() throws Exception {
        // The first dialog shows the box unchecked, and the click stores true. The second dialog
        // shows it checked, and the click stores false.
        for (boolean checked : new boolean[] {true, false}) {
            dialog = open();
            JCheckBox box = TestSupport.all(dialog, JCheckBox.class).get(0);
            assertEquals(!checked, box.isSelected());
            SwingUtilities.invokeAndWait(box::doClick);
            assertEquals(checked, Preferences.instance.getBoolean(AUTO_OPEN));
            SwingUtilities.invokeAndWait(dialog::dispose);
        }
    }

    @Test
    void aTemplateThatIsMissingNoWorkbookOrNamesAnUnknownColumnFailsTheJobAndOpensNothingNoRowsOnlyTheHeader() throws Exception {
        Path plain = Files.writeString(dir.resolve("plain.xlsx"), "no workbook");
        Path unknown = dir.resolve("unknown.xlsx");
        try (XSSFWorkbook workbook = new XSSFWorkbook(); var stream = Files.newOutputStream(unknown)) {
            // The header names a placeholder column that the job does not know.
            workbook.createSheet().createRow(0).createCell(0).setCellValue("${requirements.colour}");
            workbook.write(stream);
        }
        // A missing file and a file that is not a workbook fail with one message, and an unknown
        // column fails with another. The null case uses the default template with no requirements
        // and must succeed.
        String[][] cases = {{"missing.xlsx", "fail_to_export_requirement.message"},
            {plain.toString(), "fail_to_export_requirement.message"},
            {unknown.toString(), "fail_to_export_requirement_table.message"}, {null, null}};
        for (String[] c : cases) {
            // Only the null case passes true, together with a null template path and an empty
            // requirement list.
            Job job = new ExportRequirementTableJob(TestSupport.domain(), out.getPath(), c[0] == null,
                    c[0] == null ? null : dir.resolve(c[0]).toString(),
                    c[0] == null ? List.of() : List.of(new ExportRequirementTableJob.RequirementInfo()));
            // The opened future is expected to complete only when the job ends with OK.
            CompletableFuture<Void> opened = JobUtil.whenDone(job, false);
            CountDownLatch ended = new CountDownLatch(1);
            job.addJobChangeListener(JobUtil.onDone(event -> ended.countDown(), false));
            job.schedule();
            // The latch is counted down when the job ends, whatever its result; the test waits up
            // to ten seconds.
            assertTrue(ended.await(10, TimeUnit.SECONDS));
            assertEquals(c[0] == null ? IStatus.OK : IStatus.ERROR, job.getResult().getSeverity());
            // In the OK case the message is compared with itself, so only the severity is checked
            // there.
            assertEquals(c[0] == null ? job.getResult().getMessage() : app(c[1]), job.getResult().getMessage());
            assertEquals(c[0] == null, opened.isDone());
        }
        // The file left after the loop comes from the final, successful case: a header with no
        // requirement rows.
        assertEquals(List.of(), read(out));
    }
}
