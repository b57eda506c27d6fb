/* Stand-in for the host platform: opens the editor of a diagram, with its modes and its mode tool
 * bar; subclasses add modes, adjust the tool bar and set up mode states. */
package common;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import net.dalvavo.dd.di.Diagram;
import net.dalvavo.golf.control.Mode;
import net.dalvavo.golf.widget.ToolBarWidget;
import net.dalvavo.jomt.jview.AbstractEditor;
import net.dalvavo.jomt.jview.DiagramEditor;
import net.dalvavo.ui.provider.IDiagramEditorFactory;

public abstract class AbstractDiagramEditorView implements IDiagramEditorFactory {

    /**
     * A new editor of the diagram.
     */
    public DiagramEditor openEditor(Diagram diagram) {
        DiagramEditor editor = new DiagramEditor(diagram);
        editor.getModeManager().setModes(createModes(editor, false));
        editor.setModeToolBar(createModeToolBar(editor, false));
        initializeEditorModeStates(editor);
        return editor;
    }

    /**
     * The standing modes; none in the base.
     */
    protected List<Mode> createModes(DiagramEditor editor, boolean isLogicalOperation) {
        return new ArrayList<>();
    }

    /**
     * Builds the tool bar the resource named by getModeToolbarKey defines: the key with dots made
     * slashes, plus ".properties", on the view's class path. "toolbars" lists the nested tool bars,
     * each of them its button keys; a button key has a ".label" and either a ".mode" (mode id) or a
     * ".toggle" (toggle id).
     */
    protected ToolBarWidget createModeToolBar(DiagramEditor editor, boolean isWithMenu) {
        Properties definition = loadToolBar(getModeToolbarKey(editor.getDiagram()));
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        ButtonGroup modeButtons = new ButtonGroup();
        for (String name : words(definition.getProperty("toolbars"))) {
            JToolBar nested = new JToolBar();
            nested.setFloatable(false);
            for (String key : words(definition.getProperty(name))) {
                String label = definition.getProperty(key + ".label", key);
                String toggle = definition.getProperty(key + ".toggle");
                if (toggle != null) {
                    JToggleButton button = new JToggleButton(label);
                    button.setModel(editor.getModeManager().getToggle(toggle));
                    nested.add(button);
                } else {
                    ModeToolBarButton button = new ModeToolBarButton(key, editor.getModeActionFactory()
                            .createModeAction(definition.getProperty(key + ".mode"), label));
                    modeButtons.add(button);
                    nested.add(button);
                }
            }
            toolBar.add(nested);
        }
        return new ToolBarWidget(toolBar);
    }

    private Properties loadToolBar(String key) {
        Properties definition = new Properties();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(key.replace('.', '/') + ".properties")) {
            if (in != null) {
                definition.load(in);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return definition;
    }

    private static String[] words(String list) {
        return list == null || list.isBlank() ? new String[0] : list.trim().split("\\s+");
    }

    protected abstract String getModeToolbarKey(Diagram diagram);

    /**
     * The preference key of the line shape chosen for new lines; this stand-in offers no choice.
     */
    protected abstract String getLineShapeSelectedKey(Diagram diagram);

    protected void initializeModeStates(DiagramEditor editor) {
    }

    protected void initializeEditorModeStates(AbstractEditor editor) {
        initializeModeStates((DiagramEditor) editor);
    }
}
