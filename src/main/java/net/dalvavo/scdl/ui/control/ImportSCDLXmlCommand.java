/*
 * Import variant of SCDLXmlCommand. It uses an open dialog and the SCDL_XML_IMPORT license
 * feature. Its job factory creates a ScdlImportJob for the project's SafetyConcept and the chosen
 * file.
 */
package net.dalvavo.scdl.ui.control;

import scdl.ui.AbstractProjectJob;
import scdl.ui.ScdlImportJob;

import java.io.File;

import net.dalvavo.golf.widget.FileChooser;
import net.dalvavo.project.ProjectFeature;
import net.dalvavo.scdl.SafetyConcept;

import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class ImportSCDLXmlCommand extends SCDLXmlCommand {

    @Override
    ProjectFeature getProjectFormat() {
        return ProjectFeature.SCDL_XML_IMPORT;
    }

    @Override
    String getDialogTitle() {
        return "open file";
    }

    @Override
    boolean isDialogApproved(FileChooser dialog) {
        return dialog.showOpenDialog();
    }

    @Override
    AbstractProjectJob createFileCommand(TransactionalEditingDomain te, SafetyConcept safetyConcept, File fromToFile) {
        // No check is made on the file here, and the result is never null, so a job is always
        // scheduled once this is reached.
        return new ScdlImportJob(te, safetyConcept, fromToFile);
    }
}
