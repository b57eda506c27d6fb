/*
 * Narrows the inherited target check for common.Copy so that an SCDLLabel is never targetable,
 * whatever the base class allows.
 */
package scdl.ui;

import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.scdl.notation.SCDLLabel;
import net.dalvavo.ui.menu.annotation.Handler;

@Handler(commands = { "common.Copy" })
public class CopyHandler extends CopyHandlerBase {

	@Override
	protected boolean isTargetable(DiagramElement selectedElement) {
		return super.isTargetable(selectedElement) && !(selectedElement instanceof SCDLLabel);
	}
}
