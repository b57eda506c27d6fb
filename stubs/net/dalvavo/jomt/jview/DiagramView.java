/* Stand-in for the host platform: the canvas of a diagram editor. It draws boxes with names and
 * lines, keeps an edit part per diagram element and the selection, and shows overlay figures. */
package net.dalvavo.jomt.jview;

import common.SelectionPath;
import common.TextEditor;
import scdl.ui.AbstractControlRegistry;
import scdl.ui.EditPart;
import scdl.ui.NotationType;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.HierarchyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import net.dalvavo.dd.dc.Point;
import net.dalvavo.dd.di.Diagram;
import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.golf.geom2D.Point2D;
import net.dalvavo.notation.Edge;
import net.dalvavo.notation.Position;
import net.dalvavo.notation.Shape;
import net.dalvavo.notation.Size;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;

public class DiagramView extends JComponent {

    private static final double DEFAULT_WIDTH = 120;
    private static final double DEFAULT_HEIGHT = 60;

    private static AdapterFactory partFactory;

    private static DiagramView activeView;

    private static AbstractControlRegistry controlRegistry;

    private final DiagramEditor editor;

    private final Map<DiagramElement, EditPart> parts = new HashMap<>();

    private final List<Object> figures = new ArrayList<>();

    private final TextEditor textEditor = new TextEditor();

    private final ViewResources resources = new ViewResources();

    /**
     * Registers the adapter factory that adapts a diagram element to NotationType, giving its edit
     * part. Elements it gives no part get a plain one.
     */
    public static void setPartFactory(AdapterFactory factory) {
        partFactory = factory;
    }

    /**
     * Registers the registry that gives parts their controls: the modes of a selected shape's
     * ModeUi show as tool buttons beside it.
     */
    public static void setControlRegistry(AbstractControlRegistry registry) {
        controlRegistry = registry;
    }

    /**
     * The view in front: the one last shown, opened or pressed, or null.
     */
    public static DiagramView getActiveView() {
        return activeView;
    }

    public DiagramView(DiagramEditor editor) {
        this.editor = editor;
        setLayout(null);
        setFocusable(true);
        setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
        add(textEditor);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                activeView = DiagramView.this;
                requestFocusInWindow();
            }
        });
        addHierarchyListener(e -> {
            if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing()) {
                activeView = this;
            }
        });
        TransactionalEditingDomain domain = TransactionUtil.getEditingDomain(editor.getDiagram());
        if (domain != null) {
            domain.getCommandStack().addCommandStackListener(
                    e -> SwingUtilities.invokeLater(this::modelChanged));
        }
        activeView = this;
    }

    public DiagramEditor getEditor() {
        return editor;
    }

    public Diagram getDiagram() {
        return editor.getDiagram();
    }

    public ViewResources getResources() {
        return resources;
    }

    /**
     * The edit parts of the diagram and of every element shown in it.
     */
    public EditPart[] getEditParts() {
        List<EditPart> result = new ArrayList<>();
        result.add(part(getDiagram()));
        for (DiagramElement de : shownElements()) {
            result.add(part(de));
        }
        return result.toArray(new EditPart[0]);
    }

    public List<EditPart> getSelection() {
        return Arrays.stream(getEditParts()).filter(EditPart::isSelected).collect(Collectors.toList());
    }

    public void setSelection(List<EditPart> selection) {
        for (EditPart part : getEditParts()) {
            part.setSelected(selection.contains(part));
        }
        repaint();
    }

    public void clearSelection() {
        setSelection(new ArrayList<>());
    }

    /**
     * Edits the name of the model element of the one selected shape in place.
     */
    public void startEditing() {
        List<EditPart> selection = getSelection();
        Object element = selection.size() == 1 ? selection.get(0).getModel() : null;
        if (!(element instanceof Shape) || ((Shape) element).getModelElements().isEmpty()) {
            repaint();
            return;
        }
        EObject model = ((Shape) element).getModelElements().get(0);
        EStructuralFeature name = model.eClass().getEStructuralFeature("name");
        if (name == null) {
            return;
        }
        Rectangle2D b = getBounds((Shape) element);
        textEditor.setBounds((int) b.getX(), (int) b.getY(), (int) Math.max(b.getWidth(), 80), 24);
        Object text = model.eGet(name);
        textEditor.start(text == null ? "" : text.toString(), value -> {
            TransactionalEditingDomain domain = TransactionUtil.getEditingDomain(model);
            domain.getCommandStack().execute(SetCommand.create(domain, model, name, value));
        });
    }

    /**
     * The in-place editor while it is open, else null.
     */
    public TextEditor getTextEditor() {
        return textEditor.isVisible() ? textEditor : null;
    }

    public double toWorldCoordX(int x) {
        return x;
    }

    public double toWorldCoordY(int y) {
        return y;
    }

    public void addFigure(Object figure) {
        if (figure != null && !figures.contains(figure)) {
            figures.add(figure);
        }
        repaint();
    }

    public void removeFigure(Object figure) {
        figures.remove(figure);
        repaint();
    }

    public void clearFeedback() {
        figures.clear();
        repaint();
    }

    public void clear() {
        clearFeedback();
    }

    public void markDirty() {
        repaint();
    }

    public void updateCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }

    public void resetCursor() {
        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * The edit parts under a world point, innermost and topmost first; the diagram's last when
     * asked for. Lines count within the tolerance.
     */
    public List<EditPart> queryElements(Point2D point, int tolerance, boolean withDiagram) {
        List<EditPart> edges = new ArrayList<>();
        List<EditPart> shapes = new ArrayList<>();
        for (DiagramElement de : shownElements()) {
            if (de instanceof Edge && isNear((Edge) de, point, tolerance + 2)) {
                edges.add(0, part(de));
            } else if (de instanceof Shape && getBounds(de).contains(point.x, point.y)) {
                shapes.add(0, part(de));
            }
        }
        edges.addAll(shapes);
        if (withDiagram) {
            edges.add(part(getDiagram()));
        }
        return edges;
    }

    /**
     * Absolute bounds: a shape's position is relative to its container shape; a shape without size
     * gets a default one. A line gives the bounds of its route.
     */
    public static Rectangle2D getBounds(DiagramElement de) {
        if (de instanceof Edge) {
            return route((Edge) de, 0).getBounds2D();
        }
        double x = 0;
        double y = 0;
        for (DiagramElement e = de; e instanceof Shape; e = e.getContainer()) {
            Position p = ((Shape) e).getPosition();
            if (p != null) {
                x += p.getX();
                y += p.getY();
            }
        }
        Size size = de instanceof Shape ? ((Shape) de).getSize() : null;
        return new Rectangle2D.Double(x, y, size != null ? size.getWidth() : DEFAULT_WIDTH,
                size != null ? size.getHeight() : DEFAULT_HEIGHT);
    }

    public static Point2D getCenter(DiagramElement de) {
        return center(de, 0);
    }

    private static Point2D center(DiagramElement de, int depth) {
        Rectangle2D b = de instanceof Edge ? route((Edge) de, depth + 1).getBounds2D() : getBounds(de);
        return new Point2D(b.getCenterX(), b.getCenterY());
    }

    /**
     * Centre of the source, the waypoints, centre of the target, with the ends cut at the border of
     * shape ends. Lines on lines nest only a few levels deep.
     */
    private static Path2D route(Edge edge, int depth) {
        Path2D path = new Path2D.Double();
        if (edge.getSource() == null || edge.getTarget() == null || depth > 3) {
            return path;
        }
        List<Point2D> points = new ArrayList<>();
        points.add(center(edge.getSource(), depth));
        for (Point p : edge.getWaypoints()) {
            points.add(new Point2D(p.getX(), p.getY()));
        }
        points.add(center(edge.getTarget(), depth));
        cut(points, 0, 1, edge.getSource());
        cut(points, points.size() - 1, points.size() - 2, edge.getTarget());
        path.moveTo(points.get(0).x, points.get(0).y);
        for (Point2D p : points.subList(1, points.size())) {
            path.lineTo(p.x, p.y);
        }
        return path;
    }

    private static void cut(List<Point2D> points, int end, int next, DiagramElement element) {
        if (!(element instanceof Shape)) {
            return;
        }
        Rectangle2D b = getBounds(element);
        Point2D hit = new net.dalvavo.golf.geom2D.Rectangle2D(b.getX(), b.getY(), b.getWidth(),
                b.getHeight()).intersectSegment(points.get(next).x, points.get(next).y,
                        points.get(end).x, points.get(end).y);
        if (hit != null) {
            points.set(end, hit);
        }
    }

    private static boolean isNear(Edge edge, Point2D point, double tolerance) {
        double[] c = new double[6];
        double[] last = null;
        for (java.awt.geom.PathIterator it = route(edge, 0).getPathIterator(null); !it.isDone(); it.next()) {
            it.currentSegment(c);
            if (last != null && Line2D.ptSegDist(last[0], last[1], c[0], c[1], point.x, point.y) <= tolerance) {
                return true;
            }
            last = new double[] {c[0], c[1]};
        }
        return false;
    }

    /**
     * The elements under the diagram, parents before children, but not hidden shapes, their
     * contents and the lines that end on them.
     */
    private List<DiagramElement> shownElements() {
        List<DiagramElement> result = new ArrayList<>();
        collect(getDiagram(), result);
        result.removeIf(de -> de instanceof Edge
                && !(isShown(((Edge) de).getSource()) && isShown(((Edge) de).getTarget())));
        return result;
    }

    private void collect(DiagramElement parent, List<DiagramElement> result) {
        for (DiagramElement child : parent.getChildElements()) {
            if (isShown(child)) {
                result.add(child);
                collect(child, result);
            }
        }
    }

    private static boolean isShown(DiagramElement de) {
        for (DiagramElement e = de; e != null; e = e.getContainer()) {
            if (e instanceof Shape && !((Shape) e).isVisible()) {
                return false;
            }
        }
        return true;
    }

    private EditPart part(DiagramElement de) {
        return parts.computeIfAbsent(de, e -> {
            // adapt(Object, Object): the Notifier overload would give the adapter, not the part
            Object part = partFactory == null ? null : partFactory.adapt((Object) e, NotationType.class);
            return part instanceof EditPart ? (EditPart) part : new EditPart(e);
        });
    }

    /**
     * Builds the parts anew after a model change and keeps the selection.
     */
    private void modelChanged() {
        List<Object> selected = getSelection().stream().map(EditPart::getModel).collect(Collectors.toList());
        parts.clear();
        for (EditPart part : getEditParts()) {
            part.setSelected(selected.contains(part.getModel()));
        }
        revalidate();
        repaint();
    }

    /** A mode tool beside the selected shape: the mode's id, its tool (an icon or not) and its square. */
    private record Tool(String id, Object tool, Rectangle2D square) {
    }

    /**
     * The mode tools of the one selected shape: its ModeUi's modes, in squares beside the shape.
     */
    private List<Tool> tools() {
        List<Tool> tools = new ArrayList<>();
        List<EditPart> selection = getSelection();
        Object ui = controlRegistry == null || selection.size() != 1 || !(selection.get(0).getModel() instanceof Shape)
                ? null : controlRegistry.getControl(selection.get(0), ModeUi.class);
        if (ui instanceof ShapeModeUi) {
            Rectangle2D b = getBounds((DiagramElement) selection.get(0).getModel());
            ((ShapeModeUi) ui).modes.forEach((id, tool) -> tools.add(new Tool(id, tool,
                    new Rectangle2D.Double(b.getMaxX() + 4, b.getY() + 20 * tools.size(), 16, 16))));
        }
        return tools;
    }

    /**
     * The id of the mode whose tool lies under the point, or null.
     */
    public String toolAt(java.awt.Point point) {
        return tools().stream().filter(t -> t.square().contains(point.x, point.y)).map(Tool::id).findFirst()
                .orElse(null);
    }

    @Override
    public Dimension getPreferredSize() {
        double w = 1600;
        double h = 1200;
        for (DiagramElement de : shownElements()) {
            Rectangle2D b = getBounds(de);
            w = Math.max(w, b.getMaxX() + 200);
            h = Math.max(h, b.getMaxY() + 200);
        }
        return new Dimension((int) w, (int) h);
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics.create();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        List<DiagramElement> shown = shownElements();
        for (DiagramElement de : shown) {
            if (de instanceof Shape) {
                paintShape(g, de);
            }
        }
        g.setColor(Color.DARK_GRAY);
        for (DiagramElement de : shown) {
            if (de instanceof Edge) {
                paintEdge(g, (Edge) de);
            }
        }
        g.setStroke(new BasicStroke(2));
        for (DiagramElement de : shown) {
            if (part(de).isSelected()) {
                outline(g, de, Color.BLUE);
            }
        }
        g.setStroke(new BasicStroke(1));
        for (DiagramElement de : shown) {
            paintLabels(g, de);
        }
        for (Tool tool : tools()) {
            paintTool(g, tool.square(), tool.tool(), tool.id());
        }
        for (Object figure : figures) {
            if (figure instanceof SelectionPath) {
                ((SelectionPath) figure).paint(g);
            } else if (figure instanceof EditPart) {
                for (Object child : ((EditPart) figure).getChildren()) {
                    if (child instanceof EditPart && ((EditPart) child).getModel() instanceof DiagramElement) {
                        outline(g, (DiagramElement) ((EditPart) child).getModel(), Color.ORANGE);
                    }
                }
            }
        }
        g.dispose();
    }

    /**
     * A box with the model element's type and name.
     */
    private void paintShape(Graphics2D g, DiagramElement de) {
        Rectangle2D b = getBounds(de);
        g.setColor(new Color(0xF4F7FC));
        g.fill(b);
        g.setColor(Color.DARK_GRAY);
        g.draw(b);
        EObject model = de.getModelElements().isEmpty() ? de : de.getModelElements().get(0);
        EStructuralFeature nameFeature = model.eClass().getEStructuralFeature("name");
        Object name = nameFeature == null ? null : model.eGet(nameFeature);
        Graphics2D t = (Graphics2D) g.create();
        t.clip(b);
        t.setFont(getFont().deriveFont(Font.ITALIC));
        t.drawString("\u00ab" + model.eClass().getName() + "\u00bb", (int) b.getX() + 4, (int) b.getY() + 14);
        if (name != null) {
            t.setFont(getFont().deriveFont(Font.BOLD));
            t.drawString(name.toString(), (int) b.getX() + 4, (int) b.getY() + 30);
        }
        t.dispose();
    }

    /**
     * The labels of an element, the owned shapes that are not its children, as lines of text under
     * it: a label shows its model element's id, name or stereotypes, as its kind says.
     */
    private void paintLabels(Graphics2D g, DiagramElement de) {
        Rectangle2D b = de instanceof Edge ? route((Edge) de, 0).getBounds2D() : getBounds(de);
        int line = 0;
        for (EObject label : de.eContents()) {
            if (!(label instanceof Shape) || de.getChildElements().contains(label) || de.getModelElements().isEmpty()) {
                continue;
            }
            EObject model = de.getModelElements().get(0);
            String kind = label.eClass().getName();
            EStructuralFeature f = model.eClass().getEStructuralFeature(
                    kind.contains("Id") ? "id" : kind.contains("Name") ? "name" : "stereotypes");
            Object value = f == null ? null : model.eGet(f);
            if (value instanceof List) {
                value = ((List<?>) value).stream().map(s -> "\u00ab" + ((EObject) s).eClass().getName() + "\u00bb")
                        .collect(Collectors.joining(" "));
            }
            g.setColor(Color.GRAY);
            g.drawString(String.valueOf(value), (int) b.getX(), (int) (b.getMaxY() + 14 * ++line));
        }
    }

    /**
     * A mode tool: its icon, or the first letter of the mode's name, in a small square.
     */
    private void paintTool(Graphics2D g, Rectangle2D square, Object tool, String id) {
        g.setColor(new Color(0xFFF4CC));
        g.fill(square);
        g.setColor(Color.DARK_GRAY);
        g.draw(square);
        if (tool instanceof Icon) {
            ((Icon) tool).paintIcon(this, g, (int) square.getX(), (int) square.getY());
        } else {
            String name = id.substring(id.lastIndexOf('.') + 1).replace("Create", "");
            g.drawString(name.substring(0, 1), (int) square.getX() + 4, (int) square.getY() + 13);
        }
    }

    /**
     * The route with an arrow head at the target.
     */
    private void paintEdge(Graphics2D g, Edge edge) {
        Path2D path = route(edge, 0);
        g.draw(path);
        double[] c = new double[6];
        double[] prev = new double[2];
        double[] end = null;
        for (java.awt.geom.PathIterator it = path.getPathIterator(null); !it.isDone(); it.next()) {
            if (end != null) {
                prev = end;
            }
            it.currentSegment(c);
            end = new double[] {c[0], c[1]};
        }
        if (end == null) {
            return;
        }
        double angle = Math.atan2(end[1] - prev[1], end[0] - prev[0]);
        Path2D head = new Path2D.Double();
        head.moveTo(end[0] - 10 * Math.cos(angle - 0.4), end[1] - 10 * Math.sin(angle - 0.4));
        head.lineTo(end[0], end[1]);
        head.lineTo(end[0] - 10 * Math.cos(angle + 0.4), end[1] - 10 * Math.sin(angle + 0.4));
        g.draw(head);
    }

    private void outline(Graphics2D g, DiagramElement de, Color color) {
        g.setColor(color);
        if (de instanceof Edge) {
            g.draw(route((Edge) de, 0));
        } else {
            Rectangle2D b = getBounds(de);
            g.draw(new Rectangle2D.Double(b.getX() - 2, b.getY() - 2, b.getWidth() + 4, b.getHeight() + 4));
        }
    }
}
