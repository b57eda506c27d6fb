package scdl.ui;

import jakarta.inject.Inject;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JMenuItem;

import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.golf.widget.ViewSelection;
import net.dalvavo.project.Facet;
import net.dalvavo.project.Project;
import net.dalvavo.project.ProjectUtil;
import net.dalvavo.scdl.ScdlFacets;
import net.dalvavo.scdl.SCDLElement;
import net.dalvavo.scdl.notation.SCDLDiagramElement;
import net.dalvavo.scdl.notation.SCDLLabel;
import net.dalvavo.scdl.notation.SCDLNotationPackage;
import net.dalvavo.ui.menu.annotation.AboutToShow;

import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.command.UnexecutableCommand;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.DeleteCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * Base class for handlers that toggle label visibility on diagram elements.
 */
public abstract class LabelToggleBase {

	@Inject
	protected TransactionalEditingDomain editingDomain;

	/** Holds the Command to execute for the toggle action. */
	protected Command pendingCommand = UnexecutableCommand.INSTANCE;

	/** Whether labels of this type are currently visible on all targets. */
	protected boolean selected;

	/** Creates a new label instance with the subclass-specific type. */
	protected abstract SCDLLabel createLabel();

	/** Returns the property key used when creating the label. */
	protected abstract String getLabelKey();

	/** Returns the EClass of the label this toggle manages. */
	protected abstract EClass getLabelEClass();

	/**
	 * Returns whether the given element is a valid target for this toggle.
	 */
	protected abstract boolean matches(SCDLDiagramElement element);

	/**
	 * Finds the applicable diagram elements from the selected views, updates the
	 * check state and builds the pending command.
	 */
	@Evaluate
	public boolean isApplicable(ViewSelection diagramViews) {

		// With no matching targets the item is not applicable, and the check state and pending
		// command keep their last values.
		List<SCDLDiagramElement> targets = collectTargets(diagramViews);
		if (targets.isEmpty()) {
			return false;
		}

		// Only labels whose EClass is exactly the managed one count; subclasses of it are ignored.
		List<DiagramElement> existingLabels = targets.stream()
				.flatMap(de -> de.getOwnedElements().stream())
				.filter(sp -> sp.eClass() == getLabelEClass())
				.collect(Collectors.toList());

		updateSelected(targets, existingLabels);

		// Evaluation runs again on each selection change, so the previous command, if it was not
		// handed to a job, is disposed before it is replaced.
		pendingCommand.dispose();
		pendingCommand = buildCommand(targets, existingLabels);

		return true;
	}

	/**
	 * Collects diagram elements from the selected views and casts them to the
	 * target node, then applies subclass-specific filtering via
	 * {@link #matches(SCDLDiagramElement)}.
	 *
	 * @param diagramViews the selected diagram views.
	 * @return filtered list of target nodes.
	 */
	protected List<SCDLDiagramElement> collectTargets(ViewSelection diagramViews) {
		AdapterFactory factory = common.AdapterFactoryUtil.getAdapterFactory(editingDomain);
		// Each view becomes a diagram element, is adapted, is kept only if it is an
		// SCDLDiagramElement, and then goes through the subclass filter.
		return SelectionUtil.select(diagramViews,
				ViewAdapters.toDiagramElement(SCDLDiagramElement.class)
						.andThen(diagramElement -> DiagramElementAdapters.adapt(factory, diagramElement))
						.andThen(Filters.ofType(SCDLDiagramElement.class))
						.andThen(Filters.matching(this::matches)));
	}

	@Execute
	public void execute() {
		// Runs the command built by the last evaluation. It runs as a scheduled job, not in this
		// call.
		if (pendingCommand.canExecute()) {
			TransactionalCommandJob commandJob = new TransactionalCommandJob(editingDomain, pendingCommand);
			commandJob.schedule();
			pendingCommand = UnexecutableCommand.INSTANCE; // now the job's and the undo stack's
		}
	}

	@AboutToShow
	public void updateCheckState(JMenuItem menuItem) {
		// Reflects the state computed by the last isApplicable call.
		menuItem.setSelected(selected);
	}

	/**
	 * Toggles the label visibility based on whether all targets already have it.
	 */
	protected Command buildCommand(List<SCDLDiagramElement> targets, List<DiagramElement> existingLabels) {
		// Counts are compared, so this assumes each target owns at most one such label. For
		// example, 3 targets with 3 labels means remove all.
		boolean allApplied = targets.size() == existingLabels.size();

		CompoundCommand command = new CompoundCommand();

		if (allApplied) {
			// remove all
			command.append(DeleteCommand.create(editingDomain, existingLabels));
		} else {
			// The facet is looked up once, from the first target that needs a label, and reused
			// for the rest. It may be null if no project is found.
			Facet propertyFacet = null;
			for (SCDLDiagramElement diagramElement : targets) {
				// In a mixed selection, only targets without the label get one.
				if (hasLabel(diagramElement)) {
					continue;
				}
				SCDLLabel label = createLabel();
				command.append(ResourceCommands.createAttachCommand(editingDomain, label));
				// This runs now, while the command is being built, on the new label rather than
				// inside the command.
				ModelElementUtil.setModelElement(label,
						ModelElementUtil.getModelElementOfType(diagramElement, SCDLElement.class));
				if (propertyFacet == null) {
					propertyFacet = findFacet(diagramElement);
				}
				command.append(PropertyLabelCommands.createBindCommand(editingDomain, label, propertyFacet, getLabelKey()));
				command.append(AddCommand.create(editingDomain, diagramElement,
						SCDLNotationPackage.Literals.SCDL_DIAGRAM_ELEMENT__LABELS, label));
			}
		}

		// An empty compound cannot execute, so execute() then does nothing.
		return command.unwrap();
	}

	/**
	 * Returns true if the given diagram element already has a label of this type.
	 */
	private boolean hasLabel(SCDLDiagramElement diagramElement) {
		if (diagramElement == null) {
			return false;
		}
		return diagramElement.getOwnedElements().stream()
				.anyMatch(de -> de.eClass() == getLabelEClass());
	}

	/** Finds the SCDL facet of the project that owns the given diagram element. */
	protected Facet findFacet(SCDLDiagramElement diagramElement) {
		Project project = ProjectUtil.findProject(editingDomain.getResourceSet(), diagramElement);
		return project != null ? project.getFacet(ScdlFacets.SCDL_FACET) : null;
	}

	/**
	 * Determine the current toggle state based on label visibility across targets.
	 */
	protected void updateSelected(List<SCDLDiagramElement> targets, List<DiagramElement> existingLabels) {

		// If not existing, update to false
		if (existingLabels.size() == 0) {
			selected = false; // Uncheck

		// Applied to all, update to true
		} else if (targets.size() == existingLabels.size()) {
			// Checked only when every target has the label; a partial or empty set leaves it
			// unchecked.
			selected = true;  // Check

		// Existing but not applied to all so set to false
		} else {
			selected = false; // Uncheck
		}
	}
}
