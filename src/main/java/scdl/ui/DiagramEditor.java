package scdl.ui;

import net.dalvavo.scdl.notation.SCDLDiagram;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;

/**
 * Edit part of an SCDL diagram.
 */
public class DiagramEditor extends EditPart {

    private TransactionalEditingDomain editingDomain;

    public DiagramEditor(SCDLDiagram diagram) {
        super(diagram);
    }

    public void setEditingDomain(TransactionalEditingDomain editingDomain) {
        this.editingDomain = editingDomain;
    }

    /**
     * Without a domain set, takes the one that owns the diagram.
     */
    public void initialize(Object context, Object parent) {
        if (editingDomain == null) {
            editingDomain = TransactionUtil.getEditingDomain(getModel());
        }
    }
}
