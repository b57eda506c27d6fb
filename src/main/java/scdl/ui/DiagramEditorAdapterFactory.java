/*
 * Adapts SCDL diagram elements to an IDiagramEditorFactory or to an ElementAdapter. It picks an
 * EMF Switch subclass for the requested adapter type and runs it over the element.
 * DiagramEditorFactoryAdapter answers only for diagrams, giving an SCDLDiagramEditorView.
 * DiagramElementAdapterFactory gives a DefaultPanelSet for diagrams, and for other diagram
 * elements it asks the platform to adapt each underlying model element in turn. Objects that are
 * not SCDLDiagramElements, and switches that return null, yield null.
 */
package scdl.ui;

import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.scdl.notation.SCDLDiagram;
import net.dalvavo.scdl.notation.SCDLDiagramElement;
import net.dalvavo.scdl.ui.view.SCDLDiagramEditorView;
import net.dalvavo.ui.provider.IDiagramEditorFactory;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.Switch;

/**
 * {@link SCDLDiagram}に対するアダプタ。
 *
 */
@SuppressWarnings("rawtypes")
public class DiagramEditorAdapterFactory implements IAdapterFactory {
    public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
        if (adaptableObject instanceof SCDLDiagramElement) {
            // The raw Switch type lets one variable hold switches with different result types; the
            // result is recovered by the checked cast below.
            Switch ds = null;
            
            if (adapterType == IDiagramEditorFactory.class) {
               ds = new DiagramEditorFactoryAdapter();
            } else if ( adapterType == ElementAdapter.class ) {
                ds = new DiagramElementAdapterFactory();
            } else {
                assert false : "Unexpected adapterType: " + adapterType;
                ds = new DiagramSwitch();
            }
            
            // doSwitch dispatches on the element's class to the matching case method, falling back
            // to defaultCase when no case returns a value.
            Object result = ds.doSwitch((EObject) adaptableObject);
            if (result != null) {
                // Class.cast throws ClassCastException if the switch returns an object that is not
                // of the requested adapter type.
                return adapterType.cast(result);
            }
        }
        return null;
    }

    /**
     * These are the two types that getAdapter can produce a value for.
     */
    public Class<?>[] getAdapterList() {
        return new Class<?>[] {
                IDiagramEditorFactory.class,
                ElementAdapter.class,
        };
    }

    protected static class DiagramEditorFactoryAdapter extends
            DiagramSwitch<IDiagramEditorFactory> {
        public IDiagramEditorFactory createEditorFactory(SCDLDiagram diagram) {
            return new SCDLDiagramEditorView();
        }

        @Override
        public IDiagramEditorFactory caseDiagram(SCDLDiagram object) {
            return createEditorFactory(object);
        }
    }
    
    protected static class DiagramElementAdapterFactory extends DiagramSwitch<ElementAdapter> {
        
        public ElementAdapter createDiagramAdapter(SCDLDiagram diagram) {
            return new DefaultPanelSet();
        }
        
        /**
         * Returns the first non-null adapter in the order of getModelElements, or null if the list
         * is empty or no element adapts. Each entry is cast to EObject, so an entry that is not an
         * EObject throws ClassCastException.
         */
        public ElementAdapter findAdapter(DiagramElement diagramElement) {
            for (Object o : diagramElement.getModelElements()) {
                EObject eo = (EObject) o;
                ElementAdapter ea = Adapters.adapt(eo, ElementAdapter.class);
                if (ea != null) {
                    return ea;
                }
            }
            return null;
        }
        
        @Override
        public ElementAdapter caseDiagramElement(DiagramElement obj) {
            return findAdapter(obj);
        }

        @Override
        public ElementAdapter caseDiagram(SCDLDiagram obj) {
            return createDiagramAdapter(obj);
        }        
    }
}
