package scdl.ui;

import net.dalvavo.scdl.Element;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.SCDLPackage;
import net.dalvavo.scdl.notation.SCDLShape;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;

/**
 * Brings a requirement's allocation in line: the element it is allocated to (null for none) and
 * its allocated flag. The weight in effect follows from these, so nothing else is stored; the
 * diagram draws the shape from the model.
 */
public class WeightSyncCommand extends CompoundCommand {

    public WeightSyncCommand(EditingDomain domain, Requirement requirement, SCDLShape shape, Element element,
            boolean allocated) {
        append(SetCommand.create(domain, requirement, SCDLPackage.Literals.REQUIREMENT_ELEMENT, element));
        append(SetCommand.create(domain, requirement, SCDLPackage.Literals.REQUIREMENT__ALLOCATED, allocated));
    }
}
