/*
 * Shared flow for SCDL XML import and export. execute checks the license for the subclass's
 * feature and shows a file chooser filtered to XML. It then ensures a project exists and finds the
 * SafetyConcept root in the SCDL facet. Finally it schedules the job returned by
 * createFileCommand. Subclasses supply the license feature, the dialog title, which dialog to
 * show, and the job. Because the file dialog comes before ensureProject, cancelling it never
 * creates a project.
 */
package net.dalvavo.scdl.ui.control;

import scdl.ui.AbstractProjectJob;
import scdl.ui.AppState;
import scdl.ui.ProjectContext;

import java.io.File;
import java.util.Collections;
import java.util.List;

import net.dalvavo.core.product.LicenseManager;
import net.dalvavo.golf.control.CommandStatus;
import net.dalvavo.golf.control.AbstractCommand;
import net.dalvavo.golf.widget.FileChooser;
import net.dalvavo.jmodel.ProjectHandle;
import net.dalvavo.jomt.jcontrol.CreateNewPrjCommand;
import net.dalvavo.jomt.jutil.FileChooserFactory;
import net.dalvavo.project.Facet;
import net.dalvavo.project.ProjectFeature;
import net.dalvavo.project.ProjectUtil;
import net.dalvavo.scdl.SafetyConcept;
import net.dalvavo.scdl.ScdlFacets;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public abstract class SCDLXmlCommand extends AbstractCommand {

    private static final String xmlExtension = "xml";
    private static final String xmlFileDescription = "XML Files";

    public void execute() {
        // Without a license for the subclass's feature, the command returns without further action
        // from this method.
        if (!LicenseManager.verify(getProjectFormat())) {
            return;
        }

        String lastDir = AppState.getLastDirectory();

        FileChooser dialog = FileChooserFactory.getInstance().create(lastDir,
                getDialogTitle());

        configureFileFilter(dialog);

        if (!isDialogApproved(dialog)) {
            return;
        }
        File fromToFile = dialog.getSelectedFile();

        // get editing domain
        ProjectHandle project = ensureProject();
        TransactionalEditingDomain te = (TransactionalEditingDomain) project.model.getDomain();

        Facet modelTree = ProjectUtil.getProject(
                te.getResourceSet()).getFacet(ScdlFacets.SCDL_FACET);
        SafetyConcept safetyConcept = null;
        // If several root elements are SafetyConcepts, the last one found is used.
        for (EObject element : modelTree.getRootElements()) {
            if (element instanceof SafetyConcept) {
                safetyConcept = (SafetyConcept) element;
            }
        }
        // Without a SafetyConcept root, nothing is scheduled and no message is shown.
        if (safetyConcept == null) {
            return;
        }
        AbstractProjectJob cmd = createFileCommand(te, safetyConcept, fromToFile);
        // A null job means the subclass aborted or handled the case itself.
        if (cmd != null) {
            cmd.schedule();
        }
    }

    abstract ProjectFeature getProjectFormat();

    abstract String getDialogTitle();

    abstract boolean isDialogApproved(FileChooser dialog);

    abstract AbstractProjectJob createFileCommand(TransactionalEditingDomain te, SafetyConcept safetyConcept, File fromToFile);

    /**
     * Creates a new project, if no project is opened
     */
    private ProjectHandle ensureProject() {
        ProjectHandle result = ProjectContext.instance.getProject();
        // if no project is opened create one
        if (result == null) {
            runCommand(newProjectCommand());
            result = ProjectContext.instance.getProject();
        }
        // The status is set to done whether the project existed or was just created.
        setStatus(CommandStatus.done());
        return result;
    }

    /**
     * Creates the CreateNewPrjCommand.
     *
     * @return the created CreateNewPrjCommand
     */
    private CreateNewPrjCommand newProjectCommand() {
        return new CreateNewPrjCommand();
    }

    private void configureFileFilter(FileChooser dialog) {
        List<String[]> suffixList = Collections.singletonList(
                new String[]{xmlExtension});
        List<String> descList = Collections.singletonList(
                xmlFileDescription);

        if (suffixList.size() != descList.size()) {
            dialog.setFilter(
                    xmlExtension, xmlFileDescription);
        }

        // One filter is added per suffix and description pair, and the first pair is selected as
        // the default.
        for (int i = 0; i < suffixList.size(); i++) {
            dialog.addFilter(suffixList.get(i), descList.get(i));
        }
        dialog.selectFilter(suffixList.get(0),
                descList.get(0));
    }
}
