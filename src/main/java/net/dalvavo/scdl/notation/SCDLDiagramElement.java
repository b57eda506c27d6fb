package net.dalvavo.scdl.notation;

import java.util.List;
import java.util.stream.Collectors;

import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.scdl.RequirementGroup;
import net.dalvavo.scdl.RequirementGroupPairing;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * A diagram element of an SCDL diagram, which can carry labels.
 */
public interface SCDLDiagramElement extends DiagramElement {

    @SuppressWarnings("unchecked")
    default EList<SCDLLabel> getLabels() {
        return (EList<SCDLLabel>) eGet(SCDLNotationPackage.Literals.SCDL_DIAGRAM_ELEMENT__LABELS);
    }

    /** The nested diagram elements and the labels, as a copy. */
    default EList<DiagramElement> getOwnedElements() {
        EList<DiagramElement> owned = new BasicEList<>(getChildElements());
        owned.addAll(getLabels());
        return owned;
    }

    @Override
    default SCDLDiagramElement getContainer() {
        return eContainer() instanceof SCDLDiagramElement ? (SCDLDiagramElement) eContainer() : null;
    }

    /** The requirement groups this element stands for: its own, or the groups of its pairings. */
    default List<RequirementGroup> getRequirementGroups() {
        return getModelElements().stream()
                .flatMap(m -> m instanceof RequirementGroup ? java.util.stream.Stream.of((RequirementGroup) m)
                        : m instanceof RequirementGroupPairing
                                ? ((RequirementGroupPairing) m).getRequirementGroups().stream()
                                : java.util.stream.Stream.<RequirementGroup>empty())
                .collect(Collectors.toList());
    }
}
