/*
 * Creates a safety-concept diagram. It adds an empty SCDL diagram to the parent, then creates a
 * SafetyArchitecture and sets it as the diagram's model element. buildDiagram is a direct
 * pass-through to createDiagram.
 */
package net.dalvavo.scdl.ui.control;

import scdl.ui.CommandExecutor;
import scdl.ui.ModelElementUtil;

import net.dalvavo.dd.di.Diagram;
import net.dalvavo.emf.common.ecore.EObjectUtil;
import net.dalvavo.golf.model.DomainHolder;
import net.dalvavo.scdl.SCDLFactory;
import net.dalvavo.scdl.SafetyArchitecture;
import net.dalvavo.scdl.notation.SCDLDiagram;
import net.dalvavo.scdl.notation.SCDLNotationFactory;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.domain.EditingDomain;

public class CreateSafetyConceptDiagramFromPrjCommand extends CreateSCDLDiagramFromPrjCommand {

    protected SCDLDiagram createDiagram(DomainHolder configFile,
            EObject parent) {
        EditingDomain ted = configFile.getDomain();
        SCDLDiagram diagram = SCDLNotationFactory.eINSTANCE
                .createSCDLDiagram();

        // A null feature leaves the choice of the parent's containing feature to the editing
        // domain.
        Command addCmd = AddCommand.create(ted, parent,
                null, diagram);
        // The add is executed immediately, so the diagram is already in the model when the
        // architecture is created and bound below.
        CommandExecutor.execute(addCmd);

        SafetyArchitecture architecture =
                SCDLFactory.eINSTANCE.createSafetyArchitecture();
        // The architecture belongs to parent if it is a Package, else to the Package enclosing it.
        architecture.setPackage(EObjectUtil.getAncestor(
                net.dalvavo.scdl.Package.class, parent));
        // The architecture is bound to the diagram only after the diagram has been added.
        ModelElementUtil.setModelElement(diagram, architecture);
        return diagram;
    }

    protected Diagram buildDiagram(DomainHolder configFile,
            EObject parent) {
        return createDiagram(configFile, parent);
    }
}
