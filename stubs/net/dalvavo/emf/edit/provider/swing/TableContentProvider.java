/* Stand-in for the host platform: supplies the rows of a table built by TableBuilder. */
package net.dalvavo.emf.edit.provider.swing;

import java.util.List;
import java.util.function.Predicate;

import org.eclipse.emf.ecore.EStructuralFeature;

public interface TableContentProvider {

    /** Tells which rows may be edited; the stand-in's tables are read-only. */
    void setEditListener(Predicate<Object> editListener);

    /** The features followed from the input object to the rows. */
    void setFeaturePath(List<EStructuralFeature> featurePath);

    /** The rows of the input; onChange runs on the event thread whenever they may have changed. */
    List<?> getRows(Object input, Runnable onChange);
}
