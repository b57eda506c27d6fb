/* Stand-in for the host platform: creates a new, empty SCDL project and makes it the open one. */
package net.dalvavo.jomt.jcontrol;

import net.dalvavo.golf.control.AbstractCommand;
import net.dalvavo.golf.control.CommandStatus;
import net.dalvavo.jmodel.ModelAccess;
import net.dalvavo.jmodel.ProjectHandle;
import net.dalvavo.project.Facet;
import net.dalvavo.project.Project;
import net.dalvavo.project.ProjectFactory;
import net.dalvavo.scdl.SCDLFactory;
import net.dalvavo.scdl.SafetyConcept;
import net.dalvavo.scdl.ScdlFacets;
import net.dalvavo.scdl.provider.ScdlItemProviderAdapterFactory;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class CreateNewPrjCommand extends AbstractCommand {

    @Override
    public void execute() {
        ComposedAdapterFactory adapterFactory = new ComposedAdapterFactory();
        adapterFactory.addAdapterFactory(new ScdlItemProviderAdapterFactory());
        TransactionalEditingDomain domain = new TransactionalEditingDomain(adapterFactory);

        Resource resource = new ResourceImpl(URI.createURI("Untitled"));
        domain.getResourceSet().getResources().add(resource);

        SafetyConcept safetyConcept = SCDLFactory.eINSTANCE.createSafetyConcept();
        safetyConcept.setName("SafetyConcept");
        Facet facet = ProjectFactory.eINSTANCE.createFacet();
        facet.setKey(ScdlFacets.SCDL_FACET);
        facet.getRootElements().add(safetyConcept);
        Project project = ProjectFactory.eINSTANCE.createProject();
        project.setName("Untitled");
        project.getFacets().add(facet);
        resource.getContents().add(project);

        ModelAccess.setProject(new ProjectHandle(() -> domain));
        setStatus(CommandStatus.done());
    }
}
