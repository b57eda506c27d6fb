/*
 * Limits common.ArrangeDepth to selected elements that are not an SCDLDiagram, SCDLEdge or
 * SCDLLabel; any other DiagramElement subtype is accepted.
 */
package scdl.ui;

import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.scdl.notation.SCDLDiagram;
import net.dalvavo.scdl.notation.SCDLEdge;
import net.dalvavo.scdl.notation.SCDLLabel;
import net.dalvavo.ui.menu.annotation.Handler;

@Handler(commands = { "common.ArrangeDepth" })
public class ArrangeDepthHandler extends ArrangeDepthHandlerBase {

	protected boolean isTargetable(DiagramElement selectedElement) {
		return !(selectedElement instanceof SCDLDiagram)
				&& !(selectedElement instanceof SCDLEdge)
				&& !(selectedElement instanceof SCDLLabel);
	}
}
