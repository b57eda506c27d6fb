package scdl.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.dalvavo.golf.widget.Selection;
import net.dalvavo.jomt.jcontrol.CreateNewPrjCommand;
import net.dalvavo.scdl.SafetyArchitecture;
import net.dalvavo.scdl.SafetyConcept;
import net.dalvavo.scdl.notation.SCDLDiagram;
import net.dalvavo.ui.menu.HandlerInvoker;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The project-tree jobs, run as the host runs their handlers. */
class ProjectTreeJobsTest {

    private TransactionalEditingDomain domain;
    private SafetyConcept root;

    @BeforeEach
    void newProject() {
        new CreateNewPrjCommand().execute();
        domain = (TransactionalEditingDomain) ProjectContext.instance.getProject().model.getDomain();
        root = (SafetyConcept) net.dalvavo.project.ProjectUtil.getProject(domain.getResourceSet())
                .getFacet(net.dalvavo.scdl.ScdlFacets.SCDL_FACET).getRootElements().get(0);
    }

    @Test
    void createsDiagramLinkedToNewArchitectureOfSelectedPackage() {
        Selection selection = new Selection(List.of(root));
        Selection.setCurrent(selection);
        HandlerInvoker handler = new HandlerInvoker(CreateScdlDiagramHandler.class, domain);
        assertTrue(handler.evaluate(selection));
        handler.execute();

        SCDLDiagram diagram = (SCDLDiagram) root.eContents().stream().filter(SCDLDiagram.class::isInstance)
                .findFirst().orElseThrow();
        SafetyArchitecture architecture = DiagramArchitectureUtil.getSafetyArchitecture(diagram);
        assertSame(root, architecture.getPackage());
        assertEquals(1, ModelElementUtil.getDiagramElements(architecture).size());
    }
}
