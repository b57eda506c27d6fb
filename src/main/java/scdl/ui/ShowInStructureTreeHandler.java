/*
 * Binds common.ShowInStructureTree for ElementModel and ShapeModel targets to
 * StructureTreeShowHandler; the class body is empty.
 */
package scdl.ui;

import net.dalvavo.ui.menu.annotation.Handler;

@Handler(targets = { ElementModel.class, ShapeModel.class }, commands = {
		"common.ShowInStructureTree" }, handlerClass = StructureTreeShowHandler.class)
public class ShowInStructureTreeHandler {

}
