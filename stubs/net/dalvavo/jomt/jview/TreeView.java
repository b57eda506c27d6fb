/* Stand-in for the host platform: the project tree. Children and labels come from the item
 * providers of an EMF adapter factory; its selection is the current Selection, and it drags it. */
package net.dalvavo.jomt.jview;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import net.dalvavo.golf.widget.Selection;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

public class TreeView extends JTree {

    private final AdapterFactory adapterFactory;

    private final List<TreeModelListener> listeners = new ArrayList<>();

    public TreeView(Object root, AdapterFactory adapterFactory) {
        this.adapterFactory = adapterFactory;
        setModel(new ItemTreeModel(root));
        addTreeSelectionListener(e -> Selection.setCurrent(new Selection(selected())));
        setDragEnabled(true);
        setTransferHandler(new TransferHandler() {
            @Override
            public int getSourceActions(JComponent c) {
                return COPY;
            }

            @Override
            protected Transferable createTransferable(JComponent c) {
                Selection selection = new Selection(selected());
                return new Transferable() {
                    public DataFlavor[] getTransferDataFlavors() {
                        return new DataFlavor[] {Selection.FLAVOR};
                    }

                    public boolean isDataFlavorSupported(DataFlavor flavor) {
                        return Selection.FLAVOR.equals(flavor);
                    }

                    public Object getTransferData(DataFlavor flavor) {
                        return selection;
                    }
                };
            }
        });
        setCellRenderer(new DefaultTreeCellRenderer() {
            @Override
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                    boolean expanded, boolean leaf, int row, boolean hasFocus) {
                IItemLabelProvider labels = (IItemLabelProvider) adapterFactory.adapt(value, IItemLabelProvider.class);
                Object text = labels == null ? value : labels.getText(value);
                return super.getTreeCellRendererComponent(tree, text, selected, expanded, leaf, row, hasFocus);
            }
        });
    }

    private List<Object> selected() {
        List<Object> objects = new ArrayList<>();
        for (TreePath path : getSelectionPaths() == null ? new TreePath[0] : getSelectionPaths()) {
            objects.add(path.getLastPathComponent());
        }
        return objects;
    }

    /**
     * Selects the object and shows it, reading its parent's children afresh first.
     */
    public void selectObject(Object object) {
        List<Object> path = new ArrayList<>();
        for (Object o = object; o != null; o = provider(o) == null ? null : provider(o).getParent(o)) {
            path.add(0, o);
            if (o == getModel().getRoot()) {
                break;
            }
        }
        if (path.isEmpty() || path.get(0) != getModel().getRoot()) {
            return;
        }
        TreePath treePath = new TreePath(path.toArray());
        if (treePath.getParentPath() != null) {
            TreeModelEvent event = new TreeModelEvent(this, treePath.getParentPath());
            for (TreeModelListener l : new ArrayList<>(listeners)) {
                l.treeStructureChanged(event);
            }
        }
        setSelectionPath(treePath);
        scrollPathToVisible(treePath);
    }

    /**
     * Reads the whole tree afresh after a model change, keeping the expanded nodes expanded.
     */
    public void refresh() {
        TreePath root = new TreePath(getModel().getRoot());
        Enumeration<TreePath> open = getExpandedDescendants(root); // null while the root is collapsed
        List<TreePath> expanded = open == null ? List.of() : Collections.list(open);
        TreePath[] selection = getSelectionPaths();
        TreeModelEvent event = new TreeModelEvent(this, root);
        for (TreeModelListener l : new ArrayList<>(listeners)) {
            l.treeStructureChanged(event);
        }
        expanded.forEach(this::expandPath);
        setSelectionPaths(selection);
    }

    private ITreeItemContentProvider provider(Object o) {
        return (ITreeItemContentProvider) adapterFactory.adapt(o, ITreeItemContentProvider.class);
    }

    private List<?> children(Object parent) {
        ITreeItemContentProvider provider = provider(parent);
        return provider == null ? Collections.emptyList() : new ArrayList<>(provider.getChildren(parent));
    }

    private class ItemTreeModel implements TreeModel {

        private final Object root;

        ItemTreeModel(Object root) {
            this.root = root;
        }

        @Override
        public Object getRoot() {
            return root;
        }

        @Override
        public Object getChild(Object parent, int index) {
            return children(parent).get(index);
        }

        @Override
        public int getChildCount(Object parent) {
            return children(parent).size();
        }

        @Override
        public boolean isLeaf(Object node) {
            return getChildCount(node) == 0;
        }

        @Override
        public void valueForPathChanged(TreePath path, Object newValue) {
        }

        @Override
        public int getIndexOfChild(Object parent, Object child) {
            return children(parent).indexOf(child);
        }

        @Override
        public void addTreeModelListener(TreeModelListener l) {
            listeners.add(l);
        }

        @Override
        public void removeTreeModelListener(TreeModelListener l) {
            listeners.remove(l);
        }
    }
}
