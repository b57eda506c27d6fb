/*
 * Creates a pairing edge between two requirement groups, but only after the user confirms a
 * pairing dialog. execute takes the pairing model element from the drawn edge, attaches it to the
 * source group's project and opens the dialog. The dialog stores the chosen ASILs and paired group
 * in fields. On confirmation the base execute runs, and createCommand then combines the base edge
 * creation with a PairingRelationCommand built from those fields. On cancel the pairing is removed
 * again and no command is built.
 */
package net.dalvavo.scdl.ui.control;

import scdl.ui.Messages;
import scdl.ui.ModelElementUtil;
import scdl.ui.PairingRelationCommand;
import scdl.ui.AppState;

import java.awt.Frame;

import javax.swing.JOptionPane;

import net.dalvavo.jomt.jview.MessageDialogs;
import net.dalvavo.project.ProjectUtil;
import net.dalvavo.scdl.ASIL;
import net.dalvavo.scdl.RequirementGroup;
import net.dalvavo.scdl.RequirementGroupPairing;
import net.dalvavo.scdl.SafetyArchitecture;
import net.dalvavo.scdl.notation.SCDLEdge;
import net.dalvavo.scdl.ui.view.AsilSelectionDialog;
import net.dalvavo.ui.control.CreateEdgeCommand;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;

public class CreateRequirementGroupPairingCommand extends CreateEdgeCommand {
    private final RequirementGroup sourceGroup;
    private final RequirementGroup targetGroup;
    private ASIL sourceAsil;
    private ASIL targetAsil;
    /**
     * Taken from createdEdge at the start of execute, so createCommand must not run before
     * execute.
     */
    private RequirementGroupPairing pairing;
    private RequirementGroup pairedGroup;
    private final SafetyArchitecture architecture;

    public CreateRequirementGroupPairingCommand(final RequirementGroup source, final RequirementGroup target, final SafetyArchitecture architecture) {
        this.sourceGroup = source;
        this.targetGroup = target;
        this.architecture = architecture;
    }

    @Override
    public void execute() {
        pairing = ModelElementUtil.getModelElementOfType(createdEdge, RequirementGroupPairing.class);
        ProjectUtil.forElement(sourceGroup).attach(pairing, sourceGroup);
        // createCommand reads sourceAsil, targetAsil and pairedGroup, which are only set once the
        // dialog is confirmed. Returning here skips super.execute and detaches the pairing.
        if (!showPairingDialog()) {
            EcoreUtil.remove(pairing);
            return;
        }
        super.execute();
    }

    @Override
    public Command createCommand(final TransactionalEditingDomain editingDomain) {
        CompoundCommand command = new CompoundCommand();
        command.append(super.createCommand(editingDomain));
        // The base edge command is appended first, so it runs before the relation command that
        // uses the pairing and the dialog selections.
        command.append(new PairingRelationCommand(editingDomain, architecture, pairing, pairedGroup, sourceGroup, targetGroup, sourceAsil, targetAsil));
        return command;
    }

    private boolean showPairingDialog() {
        // The cast assumes the main window's frame widget wraps an AWT Frame; the dialog is owned
        // by that frame and centred on it.
        Frame owner = (Frame) AppState.instance.getMainWindow().getFrameWidget().getComponent();
        TransactionalEditingDomain editingDomain = TransactionUtil.getEditingDomain(sourceGroup);
        AsilSelectionDialog dialog = new AsilSelectionDialog(owner, editingDomain, (SCDLEdge) createdEdge);

        // If ensureValidCellEditorValue fails, the dialog is never shown: a message with an empty
        // title appears and false aborts the creation.
        if (!dialog.ensureValidCellEditorValue()) {
            MessageDialogs.showMessage("", Messages.no_refers_to_message);
            return false;
        }
        dialog.populateTable();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);

        // Any result other than OK_OPTION aborts and leaves the selection fields unset.
        if (dialog.getResult() != JOptionPane.OK_OPTION) {
            return false;
        }

        // These three fields are written only here, on OK, and are read later by createCommand.
        sourceAsil = dialog.getSelectedLeftAsil();
        targetAsil = dialog.getSelectedRightAsil();
        pairedGroup = dialog.getSelectedRequirementGroup();
        return true;
    }
}
