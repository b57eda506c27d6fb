/* Stand-in for the host platform's transaction utilities: finds the editing domain of a model
 * object. */
package org.eclipse.emf.transaction.util;

import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public final class TransactionUtil {

    private TransactionUtil() {
    }

    /** The domain whose resource set holds the object, or null. */
    public static TransactionalEditingDomain getEditingDomain(Object object) {
        EditingDomain domain = AdapterFactoryEditingDomain.getEditingDomainFor(object);
        return domain instanceof TransactionalEditingDomain ? (TransactionalEditingDomain) domain : null;
    }
}
