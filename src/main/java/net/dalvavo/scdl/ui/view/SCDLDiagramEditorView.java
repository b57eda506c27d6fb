/*
 * Diagram editor view for safety concept diagrams: it adjusts the mode toolbar, adds the
 * interaction modes and sets up a toggle for requirement group visibility. For the requirement and
 * requirement-group toolbar buttons it disables the button when no creatable type exists;
 * otherwise it sets a tooltip and a label and installs a popup menu, built on first use and
 * cached, that lists the creatable types. Choosing a menu entry updates that label and records the
 * choice with a CreationTypeSelector. The toggle starts selected only when every requirement-group
 * shape directly under the diagram is visible.
 */
package net.dalvavo.scdl.ui.view;

import common.CreationTypeSelector;
import scdl.ui.RedoDecompositionHandler;
import scdl.ui.ArrangeDepthHandler;
import scdl.ui.DeleteFromDiagramHandler;
import scdl.ui.SetFontHandler;
import scdl.ui.ShowInStructureTreeHandler;
import scdl.ui.ShowIdToggle;
import scdl.ui.ShowNameToggle;
import scdl.ui.ShowStereotypeToggle;
import scdl.ui.WeightHistoryHandler;
import common.AbstractDiagramEditorView;
import scdl.ui.ModelElementUtil;
import common.ModeActionFactory;
import common.ModeToolBarButton;
import common.MenuPopupProvider;

import com.google.common.collect.Iterables;

import java.awt.Component;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

import net.dalvavo.dd.di.Diagram;
import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.golf.control.Mode;
import net.dalvavo.golf.widget.PopupProvider;
import net.dalvavo.golf.widget.ToolBarWidget;
import net.dalvavo.jomt.jcontrol.mode.DiagramZoomMode;
import net.dalvavo.jomt.jcontrol.mode.MoveFeatureMode;
import net.dalvavo.jomt.jview.AbstractEditor;
import net.dalvavo.jomt.jview.DiagramEditor;
import net.dalvavo.jomt.jview.ModeManager;
import net.dalvavo.notation.Shape;
import net.dalvavo.scdl.ElementTypeUtil;
import net.dalvavo.scdl.RequirementGroup;
import net.dalvavo.scdl.SCDLPackage;
import net.dalvavo.scdl.ui.control.mode.SCDLDiagramDnDMode;
import net.dalvavo.ui.control.mode.DiagramPopupMode;
import net.dalvavo.ui.control.mode.IconButtonMode;
import net.dalvavo.ui.control.mode.MoveMode;
import net.dalvavo.ui.control.mode.RelationMode;
import net.dalvavo.ui.control.mode.ResizeMode;
import net.dalvavo.ui.menu.annotation.Context;
import net.dalvavo.ui.view.annotation.Editor;

import org.eclipse.emf.ecore.EClass;

@Editor(editorClass = DiagramEditor.class)
@Context(id = "ui.editor.diagram.scdl.SCDLDiagramEditor",
        baseName = "net.dalvavo.scdl.ui.menu.handler.messages", //$NON-NLS-1$
        classes = {
                RedoDecompositionHandler.class,
                DeleteFromDiagramHandler.class,
                WeightHistoryHandler.class,
                ArrangeDepthHandler.class,
                ShowIdToggle.class,
                ShowNameToggle.class,
                ShowStereotypeToggle.class,
                ShowInStructureTreeHandler.class,
                scdl.ui.CopyHandler.class, scdl.ui.PasteHandler.class,
                SetFontHandler.class
        })
public class SCDLDiagramEditorView extends AbstractDiagramEditorView {

    // Popup menus keyed by toolbar button key; filled lazily by buildPopupButton and cleared per
    // key each time the toolbar is built.
    private final Map<String, PopupProvider> cache = new HashMap<String, PopupProvider>();

    @Override
    protected ToolBarWidget createModeToolBar(DiagramEditor editor, boolean isWithDalvavoMenu) {
        // Only buttons in JToolBars nested directly inside the mode toolbar component are
        // examined; other buttons keep the base behaviour.
        ToolBarWidget modeToolBar = super.createModeToolBar(editor, isWithDalvavoMenu);

        Diagram diagram = editor.getDiagram();
        Component component = modeToolBar.getComponent();
        if (component instanceof JToolBar) {
            for (JToolBar toolBar : Iterables.filter(Arrays.asList(((JToolBar) component).getComponents()), JToolBar.class)) {
                for (ModeToolBarButton button : Iterables.filter(Arrays.asList(toolBar.getComponents()), ModeToolBarButton.class)) {
                    boolean addLabel;
                    EClass eClass;
                    String key = button.getKey();

                    if ("diagramview.modetoolbar.scdl.requirement".equals(key)) {
                        addLabel = true;
                        eClass = SCDLPackage.Literals.REQUIREMENT;
                    } else if ("diagramview.modetoolbar.scdl.requirement_group".equals(key)) {
                        addLabel = true;
                        eClass = SCDLPackage.Literals.REQUIREMENT_GROUP;
                    } else {
                        continue;
                    }

                    // The cached popup belongs to an earlier toolbar, so it is dropped and rebuilt
                    // on first use with this toolbar's button and label.
                    cache.remove(key);

                    EClass foundEClass = ElementTypeUtil.findCreatableType(eClass, diagram);
                    // With no creatable type for the diagram, the button's action is disabled and
                    // it gets no tooltip, label or popup.
                    if (foundEClass == null) {
                        button.getModeAction().setEnabled(false);
                        continue;
                    }

                    String label = ElementTypeUtil.getLabel(foundEClass, diagram);
                    button.setToolTipText(label);

                    if (addLabel) {
                        // Shows the type chosen from the popup
                        toolBar.add(new JLabel(label));
                    }

                    // override popup
                    button.setPopupSupplier(() -> {
                        return buildPopupButton(editor, button, eClass);
                    });
                }
            }
        }

        return modeToolBar;
    }

    private PopupProvider buildPopupButton(DiagramEditor editor, ModeToolBarButton button, EClass eClass_target) {
        String key = button.getKey();
        PopupProvider cachedMenu = cache.get(key);
        if (cachedMenu != null) {
            return cachedMenu;
        }

        // Takes the first JLabel among the button's siblings, which is normally the one added in
        // createModeToolBar; it is null when none exists.
        Iterable<JLabel> labels = Iterables.filter(Arrays.asList(button.getParent().getComponents()), javax.swing.JLabel.class);
        JLabel label = Iterables.getFirst(labels, null);

        Diagram diagram = editor.getDiagram();
        ModeActionFactory factory = editor.getModeActionFactory();
        CreationTypeSelector controller = CreationTypeSelector.forDiagram(diagram);

        List<EClass> eClass_toCreates = ElementTypeUtil.getCreatableTypes(eClass_target, diagram);

        String label_command = button.getActionCommand();
        Icon icon = button.getIcon();

        button.setPopupMode(true);

        JPopupMenu menu = new JPopupMenu();

        for (EClass eClass_toCreate : eClass_toCreates) {
            String eClass_toCreateLabel = ElementTypeUtil.getLabel(eClass_toCreate, diagram);

            JMenuItem menuItem = new JMenuItem(eClass_toCreateLabel);
            menuItem.setToolTipText(eClass_toCreateLabel);
            menuItem.setText(eClass_toCreateLabel);

            // The command joins "*c", the button's action command, "%" and the EClass name, e.g. a
            // command "X" and class "Y" give "*cX%Y".
            String command = "*c" + label_command + "%" + eClass_toCreate.getName();
            factory.setupMenuItem(menuItem, null, command, icon);

            // Only when a label was found is the listener attached, so only then does a menu
            // choice update the label and call controller.select.
            if (label != null) {
                menuItem.addActionListener(event -> {
                    Object source = event.getSource();
                    if (source instanceof JComponent) {
                        label.setText(((JComponent) source).getToolTipText());
                    }

                    controller.select(eClass_target, eClass_toCreate);
                });
            }
            menu.add(menuItem);
        }

        PopupProvider popup = new MenuPopupProvider(menu);
        cache.put(key, popup);

        return popup;
    }

    @Override
    protected List<Mode> createModes(DiagramEditor view, boolean isLogicalOperation) {
        List<Mode> modes = super.createModes(view, isLogicalOperation);

        // In logical operation only the base modes are used; the move, resize, relation, zoom,
        // popup and drag-and-drop modes are added only otherwise.
        if (!isLogicalOperation) {
            modes.add(new MoveMode());
            modes.add(new DiagramPopupMode());
            modes.add(new DiagramZoomMode());
            modes.add(new ResizeMode());
            modes.add(new MoveFeatureMode());
            modes.add(new RelationMode());
            modes.add(new SCDLDiagramDnDMode());
            modes.add(new IconButtonMode());
        }

        return modes;
    }

    // The same toolbar key is returned for every diagram.
    protected String getModeToolbarKey(Diagram diagram) {
        return "diagramview.modetoolbar.scdl.safetyconceptdgm_modetoolbar";
    }

    protected String getLineShapeSelectedKey(Diagram diagram) {
        return "scdl.safety_concept_diagram.line_shape.selected";
    }

    @Override
    protected void initializeModeStates(DiagramEditor view) {
        super.initializeModeStates(view);

        ModeManager modeManager = view.getModeManager();
        // The toggle must be registered before updateRequirementGroupVisibility sets its selected
        // state.
        modeManager.registerToggle("net.dalvavo.scdl.ui.control.SetVisibleForRequirementGroup");

        Diagram diagram = view.getDiagram();
        updateRequirementGroupVisibility(diagram.getChildElements(), modeManager);
    }

    // Only the diagram's direct child elements are checked; the toggle ends selected when there
    // are none or when no requirement-group shape among them is hidden.
    private void updateRequirementGroupVisibility(List<DiagramElement> diagramElements, ModeManager modeManager) {
        boolean show = true;
        for (DiagramElement diagramElement : diagramElements) {
            if (diagramElement instanceof Shape) {
                if (ModelElementUtil.isModelElementOfType(diagramElement, RequirementGroup.class)) {
                    if (((Shape) diagramElement).isVisible() != true) {
                        show = false;
                        break;
                    }
                }
            }
        }
        modeManager.setToggleSelected("net.dalvavo.scdl.ui.control.SetVisibleForRequirementGroup", show);
    }

    protected void initializeEditorModeStates(AbstractEditor view) {
        // The view must be a DiagramEditor or this cast throws a ClassCastException.
        initializeModeStates((DiagramEditor) view);
    }
}
