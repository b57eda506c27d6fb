/* Stand-in for the host platform's transactional editing domain: the served
 * org.eclipse.emf:transaction jar fails outside OSGi, so this plain EMF editing domain takes its
 * place. Commands run on its BasicCommandStack; there are no transactions. */
package org.eclipse.emf.transaction;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;

public class TransactionalEditingDomain extends AdapterFactoryEditingDomain {

    public TransactionalEditingDomain(AdapterFactory adapterFactory) {
        super(adapterFactory, new BasicCommandStack());
    }
}
