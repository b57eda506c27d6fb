/* Stand-in for the host platform: a property page on a transactional editing domain. */
package net.dalvavo.emf.edit.provider.swing;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class TransactionalPropertyPage extends PropertyPage {

    /** The stand-in only reads descriptors, so the domain is not kept. */
    public TransactionalPropertyPage(TransactionalEditingDomain domain, AdapterFactory adapterFactory) {
        super(adapterFactory);
    }
}
