/*
 * Lets the user export the requirements shown on SCDL diagrams to an xlsx report, built from
 * either a default or a custom template. Pressing Export checks the target path and renames any
 * file it will overwrite to a .bak backup. It then gathers one row per requirement per diagram,
 * sorts the rows and hands them to ExportRequirementTableJob to run in the background. Two
 * completion hooks on that job close the dialog and, when the auto-open preference is on, open the
 * written file. The exportPath field carries the target path from the Export handler to that open
 * hook, and dispose clears it. A second button copies the bundled full-column template to a file
 * the user picks and switches the dialog to use it.
 */
package net.dalvavo.scdl.ui.view;

import scdl.ui.AbstractTableSelectDialog;
import scdl.ui.AppUtil;
import scdl.ui.DiagramArchitectureUtil;
import scdl.ui.JobUtil;
import scdl.ui.Messages;
import scdl.ui.ModelElementUtil;
import scdl.ui.Preferences;
import scdl.ui.QualifiedNameUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import net.dalvavo.dd.di.Diagram;
import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.golf.widget.FileFilterSelector;
import net.dalvavo.jmodel.ModelAccess;
import net.dalvavo.jomt.jcontrol.OpenURLCommand;
import net.dalvavo.jomt.jutil.FileNameChecker;
import net.dalvavo.jomt.jutil.SaveFileChooser;
import net.dalvavo.jomt.jview.MessageDialogs;
import net.dalvavo.jomt.jview.RowLayout;
import net.dalvavo.scdl.Element;
import net.dalvavo.scdl.Interaction;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.SafetyArchitecture;
import net.dalvavo.scdl.SafetyConcept;
import net.dalvavo.scdl.SystemBoundaryInteraction;
import net.dalvavo.scdl.Weight;
import net.dalvavo.scdl.notation.SCDLDiagram;
import net.dalvavo.scdl.notation.SCDLLabel;
import net.dalvavo.scdl.notation.SCDLShape;
import net.dalvavo.scdl.notation.SCDLSystemBoundaryShape;
import net.dalvavo.scdl.ui.view.ExportRequirementTableJob.RequirementInfo;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExportRequirementDialog extends AbstractTableSelectDialog {
    private static final long serialVersionUID = 5162947940733297732L;
    /**
     * Set from the export path field once Export finds a template chosen. openExportedFile reads
     * it after the job, and dispose resets it to null.
     */
    private String exportPath;
    private static final Logger logger = LoggerFactory.getLogger(ExportRequirementDialog.class);

    public ExportRequirementDialog(JFrame parent, EditingDomain domain) {
        super(parent, domain, false);
    }

    @Override
    protected JPanel createButtonPanel() {
        // The initial state mirrors the stored auto-open preference. Toggling fires the
        // AutoOpenDocument command, which actionPerformed writes straight back to the preference,
        // so the choice persists across dialogs.
        JCheckBox autoOpen = new JCheckBox(localize("ui.export_requirement_dialog.auto_open.label"));// $NON-NLS-1$
        autoOpen.setActionCommand("AutoOpenDocument");// $NON-NLS-1$
        autoOpen.setSelected(Preferences.instance.getBoolean("ui.export_requirement_table_report.open_document_after_export"));// $NON-NLS-1$
        autoOpen.addActionListener(this);

        String exportMnemonic = localize("ui.export_requirement_dialog.export.label");// $NON-NLS-1$
        JButton btnExport = new JButton(exportMnemonic);
        btnExport.setActionCommand("Export");// $NON-NLS-1$
        btnExport.addActionListener(this);

        String closeMnemonic = localize("projectview.button.close.label");// $NON-NLS-1$
        JButton btnCancel = new JButton(closeMnemonic);
        btnCancel.setActionCommand("Close");// $NON-NLS-1$
        btnCancel.addActionListener(this);

        JPanel pnlButton = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        // On macOS Close comes before Export; elsewhere Export comes first. The checkbox leads in
        // both orders, and FlowLayout.RIGHT packs all three against the right edge.
        if(AppUtil.isMac()) {
            pnlButton.add(autoOpen);
            pnlButton.add(btnCancel);
            pnlButton.add(btnExport);
        } else {
            pnlButton.add(autoOpen);
            pnlButton.add(btnExport);
            pnlButton.add(btnCancel);
        }


        JPanel pnlButtons = new JPanel(new BorderLayout());
        pnlButtons.add(new JSeparator(), BorderLayout.NORTH);
        pnlButtons.add(pnlButton, BorderLayout.CENTER);

        return pnlButtons;
    }

    @Override
    protected String getTableTitle() {
        return localize("ui.export_requirement_dialog.table.title.label");// $NON-NLS-1$
    }

    @Override
    protected String getTableSelectCommand() {
        return "SelectTable";// $NON-NLS-1$
    }

    @Override
    protected boolean hasTableSelection() {
        return true;
    }

    @Override
    protected String getDialogTitle() {
        return localize("ui.export_requirement_dialog.title.label");// $NON-NLS-1$
    }

    @Override
    protected void addFileFilter(FileFilterSelector fileFilter, boolean all) {
        // The xlsx filter is added only when all is false, but it is selected in both cases, so
        // the chooser opens on xlsx files.
        if (!all) {
            fileFilter.addFilter(getFileExtension(), getFileTypeDescription());
        }
        fileFilter.selectFilter(getFileExtension(), getFileTypeDescription());
    }

    protected String getFileExtension() {
        return "xlsx";// $NON-NLS-1$
    }

    protected String getFileTypeDescription() {
        return "Excel of Microsoft Office 2007-";// $NON-NLS-1$
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The superclass handles its own commands first; the branches below react only to the
        // commands this class registers.
        super.actionPerformed(e);

        if ("AutoOpenDocument".equals(e.getActionCommand())) { //$NON-NLS-1$
            JCheckBox markCheck = (JCheckBox) e.getSource();
            Preferences.instance.putBoolean("ui.export_requirement_table_report.open_document_after_export", markCheck.isSelected());// $NON-NLS-1$
        } else if ("SaveTemplate".equals(e.getActionCommand())) { //$NON-NLS-1$
            saveTemplate();
        } else if ("Export".equals(e.getActionCommand())) { //$NON-NLS-1$
            // A template counts as chosen when the default one is selected or the custom path
            // field holds any text. Otherwise the final else branch asks for one and nothing is
            // exported.
            if (defaultTemplateButton.isSelected() || !templatePathField.getText().equals("")) { //$NON-NLS-1$
                // Requirements are gathered before the path checks, so this model walk runs even
                // when a later check returns early.
                List<RequirementInfo> requirements = collectRequirementInfos();

                exportPath = exportPathField.getText();
                if (exportPath == null || exportPath.equals("")) { //$NON-NLS-1$
                    MessageDialogs.showInformation("app", "ask_export_name.message"); //$NON-NLS-1$ //$NON-NLS-2$
                    return;
                }
                // 選択中のテンプレートファイルと同じファイル指定の場合
                if (customTemplateButton.isSelected() && exportPath.trim().equals(templatePathField.getText())) {
                    MessageDialogs.showInformation("app", "tell_same_template_and_target.message");// $NON-NLS-1$ // $NON-NLS-2$
                    return;
                }

                File exportFile = new File(exportPath);

                // The bare file name and the full absolute path are checked separately, each with
                // its own error message.
                if (!FileNameChecker.isValidFileName(exportFile.getName())) {
                    MessageDialogs.showError("app", "tell_save_fail_illegal_file_name.message");// $NON-NLS-1$ // $NON-NLS-2$
                    return;
                }

                if (!FileNameChecker.isValidPathName(exportFile.getAbsolutePath())) {
                    MessageDialogs.showError("app", "tell_save_fail_illegal_path_name.message");// $NON-NLS-1$ // $NON-NLS-2$
                    return;
                }

                // ファイル操作権限のチェック
                if (exportFile.exists()) {
                    if (!exportFile.canWrite()) {
                        MessageDialogs.showInformation("app", "read_only.message");// $NON-NLS-1$ // $NON-NLS-2$
                        return;
                    }

                    // Confirming moves the current file aside. For report.xlsx, any old
                    // report.xlsx.bak is deleted and report.xlsx is renamed to report.xlsx.bak, so
                    // the job writes to a free path. Any answer other than Yes leaves the file
                    // untouched and aborts the export.
                    int answer = MessageDialogs.showConfirmation("app", "ask_overwrite_file.message");// $NON-NLS-1$ // $NON-NLS-2$
                    if (answer == JOptionPane.YES_OPTION) {
                        String backFileName = exportFile + ".bak";// $NON-NLS-1$
                        File backFile = new File(backFileName);
                        if (backFile.exists()) {
                            backFile.delete();
                        }
                        exportFile.renameTo(backFile);
                    } else { // no, cancel, or the question closed
                        return;
                    }
                }

                // Template choice and path are read here on the event thread and handed to the
                // job, which stores them in final fields.
                boolean useDefaultTemplate = defaultTemplateButton.isSelected();
                String templatePath = templatePathField.getText();
                // The domain given to the constructor must be a TransactionalEditingDomain, or
                // this cast throws ClassCastException.
                TransactionalEditingDomain domain = (TransactionalEditingDomain) getDomain();
                Job job = new ExportRequirementTableJob(domain, exportPath, //
                        useDefaultTemplate, templatePath, requirements);

                // Job終了後にファイルをOSの規定アプリケーションで開く
                JobUtil.whenDone(job, true).thenRun(
                        () -> openExportedFile());

                // Job終了後にダイアログをclose
                job.addJobChangeListener(JobUtil.onDone(ev -> dispose(), true));

                // Both completion hooks are attached before scheduling, so the job cannot finish
                // before they are in place.
                job.schedule();
            } else {
                MessageDialogs.showInformation("app", "ask_to_select_a_template.message"); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        exportPath = null;
    }

    /**
     * Builds one row per distinct requirement per diagram. reqList starts empty for each diagram,
     * so a requirement drawn twice on one diagram yields one row. The same requirement on two
     * diagrams yields two rows, each tagged with its own diagram.
     */
    private List<RequirementInfo> collectRequirementInfos() {
        List<RequirementInfo> requirements = new ArrayList<RequirementInfo>();

        for (SCDLDiagram diagram : getScdlDiagrams()) {
            List<Requirement> reqList = new ArrayList<Requirement>();
            SafetyArchitecture sa = DiagramArchitectureUtil.getSafetyArchitecture(diagram);
            for (DiagramElement elem : ModelElementUtil.getDiagramElements(diagram)) {
                // Only plain SCDL shapes count; system boundary shapes and labels are skipped even
                // though they are SCDL shapes too.
                if (elem instanceof SCDLShape && !(elem instanceof SCDLSystemBoundaryShape) && !(elem instanceof SCDLLabel)) {
                    Object modelElement = ModelElementUtil.getModelElement(elem);
                    if (modelElement instanceof Requirement) {
                        Requirement req = (Requirement) modelElement;
                        if (!reqList.contains(req)) {
                            reqList.add(req);
                            RequirementInfo reqInfo = toRequirementInfo(diagram, req, sa);
                            requirements.add(reqInfo);
                        }
                    }
                }
            }
        }
        // Rows are ordered by diagram package name, then diagram name, then requirement ID, in
        // String natural order. Unset fields are empty strings, so a diagram outside any package
        // sorts ahead of one in package A. IDs compare as text, so REQ-10 sorts before REQ-2.
        Comparator<RequirementInfo> c = Comparator
                .nullsFirst(
                        Comparator.comparing(RequirementInfo::getDiagram_package))
                .thenComparing(
                        Comparator.nullsFirst(
                                Comparator.comparing(RequirementInfo::getDiagram)))
                .thenComparing(
                        Comparator.nullsFirst(
                                Comparator.comparing(RequirementInfo::getId)));

        return requirements.stream().sorted(c).collect(Collectors.toList());

    }

    /**
     * Copies each attribute only when it is non-null, so absent values keep the empty-string
     * defaults of RequirementInfo. The weight is looked up against sa, the diagram's safety
     * architecture, which also supplies the interactions used for the linked IDs.
     */
    private RequirementInfo toRequirementInfo(SCDLDiagram diagram, Requirement req, SafetyArchitecture sa) {
        RequirementInfo reqInfo = new RequirementInfo();
        if (diagram.getName() != null) {
            reqInfo.setDiagram(diagram.getName());
        }
        // diagram のpackage
        if (diagram.getNamespace() instanceof net.dalvavo.scdl.Package && !(diagram.getNamespace() instanceof SafetyConcept)) {
            net.dalvavo.scdl.Package diagramPkg = (net.dalvavo.scdl.Package) diagram.getNamespace();
            // A package without a name is stored as an empty string rather than null.
            reqInfo.setDiagram_package(java.util.Objects.toString(diagramPkg.getName(), ""));
            reqInfo.setDiagram_package_full(QualifiedNameUtil.getQualifiedText(diagramPkg));
        }
        // Req ID
        if (req.getId() != null) {
            reqInfo.setId(req.getId());
        }
        // Req Name
        if (req.getName() != null) {
            reqInfo.setName(req.getName());
        }
        // Req text
        if (req.getDescription() != null) {
            reqInfo.setText(req.getDescription());
        }
        // Req weight
        Weight weight = req.getWeight(sa);
        if (weight != null) {
            reqInfo.setWeight(weight.getName());
        }
        // Req stereotype
        String stereotypeName = net.dalvavo.scdl.ScdlTypeUtil.getTypeName(req);
        if (stereotypeName != null) {
            reqInfo.setStereotype(stereotypeName);
        }
        // package of requirement
        if (req.getOwner() instanceof net.dalvavo.scdl.Package
                && !(req.getOwner() instanceof SafetyConcept)) {
            net.dalvavo.scdl.Package reqPkg = (net.dalvavo.scdl.Package) req.getOwner();
            reqInfo.setPackage_name(reqPkg.getName());
            reqInfo.setPackage_name_full(QualifiedNameUtil.getQualifiedText(reqPkg));
        }

        // The element of requirement
        Element ele = req.getElement();
        if (ele != null) {
            reqInfo.setElement(ele.getName());
            // The full form holds the element's whole parent chain, built by
            // getQualifiedElementName.
            reqInfo.setElement_full(getQualifiedElementName(ele));
        }

        StringBuffer sourceBuffer = new StringBuffer();
        StringBuffer targetBuffer = new StringBuffer();

        // Every interaction except a SystemBoundaryInteraction adds the ID at its far end,
        // comma-separated in interaction order. If req points to R2 and R3 and R1 points to req,
        // targets become R2,R3 and sources R1. With no interactions both fields keep their empty
        // defaults.
        for (Interaction interaction : sa.getInteractions()) {
            if (interaction instanceof SystemBoundaryInteraction) {
                continue;
            }

            // targets of interactions starting at this requirement
            if (req.equals(interaction.getSource())) {
                if (targetBuffer.length() > 0) {
                    targetBuffer.append(","); //$NON-NLS-1$
                }
                targetBuffer.append(interaction.getTarget().getId());
            }

            // sources of interactions ending at this requirement
            if (req.equals(interaction.getTarget())) {
                if (sourceBuffer.length() > 0) {
                    sourceBuffer.append(","); //$NON-NLS-1$
                }
                sourceBuffer.append(interaction.getSource().getId());
            }

            reqInfo.setSource_requirement_ids(sourceBuffer.toString());
            reqInfo.setTarget_requirement_ids(targetBuffer.toString());
        }

        return reqInfo;
    }

    /**
     * Recurses up the parent chain so the outermost ancestor comes first, joining names with ::.
     * For C inside B inside A the result is A::B::C; an element without a parent yields just its
     * own name.
     */
    private String getQualifiedElementName(Element element) {
        Element parent = element.getParentElement();
        StringBuffer elementQname = new StringBuffer();
        if (parent != null) {
            elementQname.append(getQualifiedElementName(parent));
        }

        if (elementQname.length() > 0) {
            elementQname.append("::");// $NON-NLS-1$
        }

        elementQname.append(element.getName());

        return elementQname.toString();
    }

    /**
     * Runs after the export job is done. When exportPath is null or empty it falls back to the
     * same user-home default the job uses. Nothing happens unless the auto-open preference, read
     * at this moment, is on. Only a malformed URL is reported to the user.
     */
    private void openExportedFile() {
        String file = exportPath;
        if (file == null || file.equals("")) {// $NON-NLS-1$
            file = System.getProperty("user.home") + File.separator + AppUtil.getDefaultFileName();// $NON-NLS-1$
        }
        boolean openDocumentAfterExport = Preferences.instance.getBoolean("ui.export_requirement_table_report.open_document_after_export");// $NON-NLS-1$
        // オープンの指定が無ければ何もしない
        if (!openDocumentAfterExport) {
            return;
        }

        OpenURLCommand openCommand = new OpenURLCommand();
        try {
            URL url = new File(file).toURI().toURL();
            openCommand.setURL(url);
            openCommand.execute();
        } catch (MalformedURLException e) {
            MessageDialogs.showInformation("app", "tell_open_fail.message"); // $NON-NLS-1$ // $NON-NLS-2$
        }
    }

    /**
     * Scans every diagram from ModelAccess and keeps only the SCDLDiagram instances, in the order
     * returned.
     */
    public List<SCDLDiagram> getScdlDiagrams() {
        List<Diagram> diagrams = ModelAccess.getAllDiagrams();
        List<SCDLDiagram> scdlDiagrams = new ArrayList<SCDLDiagram>();
        for (Diagram diagram : diagrams) {
            if (diagram instanceof SCDLDiagram) {
                scdlDiagrams.add((SCDLDiagram) diagram);
            }
        }

        return scdlDiagrams;
    }

    @Override
    protected void addFormComponents(RowLayout layout, JPanel pane) {
        JLabel exportMessage = new JLabel();
        layout.addCell(exportMessage, 1, 1.0D, false);
        pane.add(exportMessage);

        layout.addCell(customTemplateButton, 2, 1.0D, false);
        pane.add(customTemplateButton);

        layout.addCell(templatePathField, 3, 10.0D, false);
        pane.add(templatePathField);

        layout.addCell(templateBrowseButton, 4, 1.0D, false);
        pane.add(templateBrowseButton);

        addSaveTemplateButton(layout, pane);
    }

    /**
     * The button fires SaveTemplate, which actionPerformed routes to saveTemplate.
     */
    private void addSaveTemplateButton(RowLayout layout, JPanel pane) {
        String mnemonic = localize("ui.button.save_new_template.label");// $NON-NLS-1$
        JButton saveTemplateButton = new JButton(mnemonic);
        saveTemplateButton.setActionCommand("SaveTemplate");// $NON-NLS-1$
        saveTemplateButton.addActionListener(this);
        saveTemplateButton.setEnabled(true);
        layout.addCell(saveTemplateButton, 4, 1.0D, true);
        pane.add(saveTemplateButton);
    }

    /**
     * Copies the bundled full-column template resource to the chosen file. Files.copy without
     * options refuses an existing target, so picking an existing file ends in the failure message.
     * On success the dialog switches to the custom template and fills in the new path, so the next
     * export uses it.
     */
    private void saveTemplate() {
        String fileExtension = getFileExtension();
        String fileTypeDescription = getFileTypeDescription();
        new SaveFileChooser(this, fileExtension, fileTypeDescription, null, true).choose(f -> {
            Class clazz = ExportRequirementDialog.this.getClass();
            URL url = clazz.getResource(Messages.requirement_table_report_full_column_template_name);
            Path newFilePath = null;

            try (InputStream in = url.openStream()) {
                newFilePath = Paths.get(f.getPath());
                Files.copy(in, newFilePath);

                customTemplateButton.setSelected(true);
                templatePathField.setText(newFilePath.toString());
                templatePathField.setEnabled(true);
                templateBrowseButton.setEnabled(true);
            } catch (IOException e) {
                logger.error("exception has occurred.", e);// $NON-NLS-1$
                MessageDialogs.showMessage("", Messages.fail_create_template_file);// $NON-NLS-1$
                return false;
            }
            MessageDialogs.showMessage("", Messages.complete_create_template_file);// $NON-NLS-1$
            return true;
        });
    }
}
