/* Stand-in for the host platform: the command that sets a property of a diagram element. */
package common;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;

public class PropertyCommandFactory {

    private PropertyCommandFactory() {
    }

    public static Command create(EditingDomain domain, Object context, EObject owner, EStructuralFeature feature,
            Object value) {
        return new SetCommand(domain, owner, feature, value);
    }
}
