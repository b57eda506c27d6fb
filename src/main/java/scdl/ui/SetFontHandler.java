package scdl.ui;

import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.notation.GraphicalShape;
import net.dalvavo.scdl.notation.SCDLShape;
import net.dalvavo.ui.menu.annotation.Handler;

@Handler(commands = { "common.SetFont" })
public class SetFontHandler extends SetFontHandlerBase {

	/**
	 * Returns true if selectedElement is an SCDLShape, or a GraphicalShape
	 * accepted by {@link #isTargetableNotationShape(GraphicalShape)}.
	 */
	protected boolean isTargetable(DiagramElement selectedElement) {
		// GraphicalShape is tested first, so a shape that is both types goes to
		// isTargetableNotationShape instead of being accepted outright.
		if (selectedElement instanceof GraphicalShape) {
			return isTargetableNotationShape((GraphicalShape) selectedElement);

		} else if (selectedElement instanceof SCDLShape) {
			return true;
		} else {
			return false;
		}
	}
}
