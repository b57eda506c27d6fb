/*
 * Export variant of SCDLXmlCommand. It uses a save dialog and the SCDL_XML_EXPORT license feature.
 * Its job factory validates the chosen file, forces a .xml suffix, confirms and backs up an
 * existing file, and returns an ExportXmlJob. Returning null tells the base command to schedule
 * nothing.
 */
package net.dalvavo.scdl.ui.control;

import scdl.ui.AbstractProjectJob;
import scdl.ui.AppState;
import scdl.ui.ExportXmlJob;

import java.io.File;

import javax.swing.JOptionPane;

import net.dalvavo.golf.widget.FileChooser;
import net.dalvavo.jomt.jutil.FileNameChecker;
import net.dalvavo.jomt.jview.MessageDialogs;
import net.dalvavo.project.ProjectFeature;
import net.dalvavo.scdl.SafetyConcept;

import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class ExportSCDLXmlCommand extends SCDLXmlCommand {

    @Override
    ProjectFeature getProjectFormat() {
        return ProjectFeature.SCDL_XML_EXPORT;
    }

    @Override
    String getDialogTitle() {
        return "save file";
    }

    @Override
    boolean isDialogApproved(FileChooser dialog) {
        return dialog.showSaveDialog();
    }

    @Override
    AbstractProjectJob createFileCommand(TransactionalEditingDomain te, SafetyConcept safetyConcept, File fromToFile) {
        // An illegal file name shows a message and aborts the export.
        if (!FileNameChecker.isValidFileName(fromToFile.getName())) {
            MessageDialogs.showMessage("app",
                    "tell_save_fail_illegal_file_name.message");
            return null;
        }
        AppState.ensureDirectory(fromToFile.getParent());

        File saveTo = fromToFile;

        // The check ignores case, so "Concept.XML" is kept as is while "concept" becomes
        // "concept.xml".
        if (!fromToFile.getName().toLowerCase().endsWith(".xml")) {
            saveTo = new File(fromToFile.getAbsolutePath() + ".xml");
        }

        // check if file exists...
        if (saveTo.exists()) {
            int result = MessageDialogs.askYesNoCancel("app",
                    "ask_overwrite_file.message");

            switch (result) {
                case JOptionPane.YES_OPTION:
                    // overwrite
                    break;
                case JOptionPane.NO_OPTION:
                    // let the user choose another file
                    execute();
                    return null;
                default:
                    return null;
            }

            // A read-only target aborts before any backup is made.
            if (!saveTo.canWrite()) {
                MessageDialogs.showMessage("app",
                        "read_only.message");
                return null;
            }
            // create backup
            String backupName = saveTo + ".bak";
            File backupfile = new File(backupName);
            if (backupfile.exists()) {
                backupfile.delete();
            }
            saveTo.renameTo(backupfile);
        }

        return new ExportXmlJob(te, saveTo);
    }
}
