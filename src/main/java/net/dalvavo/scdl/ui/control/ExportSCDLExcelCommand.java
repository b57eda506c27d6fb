/*
 * Opens the requirement export dialog, creating a project first when none is open. execute gets
 * the project through ensureProject and takes its editing domain, which it casts to transactional.
 * It then shows the dialog centred on the main frame. getMainFrame walks the application state
 * down to the frame and returns null at the first missing link.
 */
package net.dalvavo.scdl.ui.control;

import scdl.ui.AppState;
import scdl.ui.ProjectContext;

import javax.swing.JFrame;

import net.dalvavo.golf.control.CommandStatus;
import net.dalvavo.golf.control.AbstractCommand;
import net.dalvavo.golf.widget.FrameWidget;
import net.dalvavo.jmodel.ProjectHandle;
import net.dalvavo.jomt.jcontrol.CreateNewPrjCommand;
import net.dalvavo.jomt.jview.MainWindow;
import net.dalvavo.jomt.jview.Environment;
import net.dalvavo.scdl.ui.view.ExportRequirementDialog;

import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class ExportSCDLExcelCommand extends AbstractCommand {

    public void execute() {
        ProjectHandle project = ensureProject();
        // The cast assumes the project's domain is a TransactionalEditingDomain.
        TransactionalEditingDomain ted = (TransactionalEditingDomain) project.model.getDomain();
        // May be null; the dialog is then created without an owner and setLocationRelativeTo(null)
        // centres it on the screen.
        JFrame mainFrame = getMainFrame();
        ExportRequirementDialog dialog = new ExportRequirementDialog(mainFrame, ted);
        dialog.setLocationRelativeTo(mainFrame);
        dialog.setVisible(true);
    }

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

    public JFrame getMainFrame() {
        Environment env = AppState.instance;
        if (env == null) {
            return null;
        }
        MainWindow mainWindow = env.getMainWindow();
        if (mainWindow == null) {
            return null;
        }
        FrameWidget frameWidget = mainWindow.getFrameWidget();
        if (frameWidget == null) {
            return null;
        }
        // The cast assumes the frame widget wraps a JFrame.
        return (JFrame) frameWidget.getComponent();
    }

}
