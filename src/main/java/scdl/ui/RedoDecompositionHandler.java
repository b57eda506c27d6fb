/*
 * Runs a PairingRelationCommand for one selected edge whose model element is a
 * RequirementGroupPairing with at least two groups. A dialog supplies two weights and a
 * requirement group. The command takes the edge's safety architecture, the pairing, that group,
 * the pairing's first two groups and the weights, and it runs in a TransactionalCommandJob.
 */
package scdl.ui;

import jakarta.inject.Inject;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import net.dalvavo.golf.widget.ViewSelection;
import net.dalvavo.jomt.jview.MessageDialogs;
import net.dalvavo.scdl.RequirementGroup;
import net.dalvavo.scdl.RequirementGroupPairing;
import net.dalvavo.scdl.SafetyArchitecture;
import net.dalvavo.scdl.Weight;
import net.dalvavo.scdl.notation.SCDLEdge;
import net.dalvavo.scdl.ui.view.AsilSelectionDialog;
import net.dalvavo.ui.menu.annotation.Handler;
import net.dalvavo.ui.menu.annotation.MenuCommand;
import net.dalvavo.ui.menu.annotation.MenuItem;

import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.UnexecutableCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

@Handler(targets = RequirementGroupPairingEditPart.class)
@MenuCommand(id = "RedoDecomposition", category = {"edit.RedoDecomposition"})
@MenuItem(path = "RedoDecomposition",
label = "%Diagram_redoDecomposition_label",
tooltip="%Diagram_redoDecomposition_tooltip",
type=MenuItem.ItemType.PUSH)
public class RedoDecompositionHandler {
	// Starts as the shared unexecutable instance, so dispose and canExecute work on the first call
	// without a null check.
	private Command pendingCommand = UnexecutableCommand.INSTANCE;

	@Inject
	private TransactionalEditingDomain editingDomain;

	@Execute
	public void redo(ViewSelection targetViews, ProjectContext project) {
    	// Each invocation discards the previous command, unless it was handed to a job, and builds
    	// a new one, which opens the dialog.
    	pendingCommand.dispose();
		pendingCommand = createCommand(targetViews, project);
    	// When the selection, the pairing or the dialog gave no command, nothing is scheduled; the
    	// command stays pending and is disposed on the next call.
    	if (!pendingCommand.canExecute()) {
    		return;
    	}

    	TransactionalCommandJob commandJob = new TransactionalCommandJob(editingDomain, pendingCommand);
		commandJob.schedule();
		pendingCommand = UnexecutableCommand.INSTANCE; // now the job's and the undo stack's

	}

	private Command createCommand(ViewSelection targetViews, ProjectContext project) {

		SCDLEdge selectedEdge = findEdge(targetViews);
		if (selectedEdge == null) {
			return UnexecutableCommand.INSTANCE;
		}

		// findEdge keeps only edges whose model element is a RequirementGroupPairing, so this is never
		// null.
		RequirementGroupPairing original = ModelElementUtil.getModelElementOfType(selectedEdge,
				RequirementGroupPairing.class);
		// Indices 0 and 1 are both read below, so a pairing with fewer than two groups is refused
		// here, before the dialog opens.
		if (original.getRequirementGroups().size() < 2) {
			return UnexecutableCommand.INSTANCE;
		}
		DialogResult result = showDialog(selectedEdge, project);
		// A cancelled dialog, or one that never opened, gives nothing; OK without a group shows
		// the message.
		if (!result.confirmed) {
			return UnexecutableCommand.INSTANCE;
		}
		if (result.referredGroup == null) {
			MessageDialogs.showMessage("", Messages.no_refers_to_message);
			return UnexecutableCommand.INSTANCE;
		}
		SafetyArchitecture safetyArchitecture = DiagramArchitectureUtil.getSafetyArchitecture(selectedEdge);

		// firstWeight (the dialog's left value) and secondWeight (its right value) follow groups 0
		// and 1 in the argument list.
		return new PairingRelationCommand(editingDomain, safetyArchitecture, original, result.referredGroup,
				original.getRequirementGroups().get(0), original.getRequirementGroups().get(1), result.firstWeight,
				result.secondWeight);
	}

	private SCDLEdge findEdge(ViewSelection targetViews) {
		// Keeps only SCDLEdges whose model element is a RequirementGroupPairing, asking for
		// between one and one match; the first edge is returned, or null when none qualified.
		List<SCDLEdge> edges = SelectionUtil.selectInRange(targetViews, 1, 1, ViewAdapters.toDiagramElement(SCDLEdge.class)
				.andThen(Filters.matching(eg -> ModelElementUtil.isModelElementOfType(eg,
						RequirementGroupPairing.class))));
		return !edges.isEmpty() ? edges.get(0) : null;
	}

	private DialogResult showDialog(SCDLEdge selectedEdge, ProjectContext project) {
		JFrame mainFrame = MainFrameUtil.getMainFrame(project);
		AsilSelectionDialog dialog = new AsilSelectionDialog(mainFrame, editingDomain, selectedEdge);
		// ensureValidCellEditorValue is asked first; on false the dialog is never populated or
		// shown, and every field of the result is false or null.
		if (!dialog.ensureValidCellEditorValue()) {
			return new DialogResult(false, null, null, null);
		}
		dialog.populateTable();
		dialog.setLocationRelativeTo(mainFrame);
		dialog.setVisible(true);
		// OK_OPTION is the only confirmed outcome; the left and right selections become
		// firstWeight and secondWeight.
		return new DialogResult(dialog.getResult() == JOptionPane.OK_OPTION, dialog.getSelectedLeftAsil(),
				dialog.getSelectedRightAsil(), dialog.getSelectedRequirementGroup());
	}

	@Evaluate
	public boolean hasSingleSelection(ViewSelection targetViews) {
		// Enables the item for exactly one selected view; findEdge still checks the edge type and
		// its model type when the command runs.
		return SelectionUtil.countSelected(targetViews) == 1;
	}

	private class DialogResult {
		boolean confirmed;
		Weight firstWeight;
		Weight secondWeight;
		RequirementGroup referredGroup;

		DialogResult(boolean confirmed, Weight firstWeight, Weight secondWeight, RequirementGroup referredGroup) {
			this.confirmed = confirmed;
			this.firstWeight = firstWeight;
			this.secondWeight = secondWeight;
			this.referredGroup = referredGroup;
		}
	}
}
