/*
 * Converts one Project into a JAXB Scdl tree for XML output, following the 201804 binding classes.
 * buildScdl passes control down a chain of builders: the model gets documentation plus one diagram
 * entry per SCDL diagram in the project. Each diagram's elements are sorted once and then walked
 * twice, first into a type section of shapes and then into a relation section of edges and
 * ownership links. The inner builders share the exporter's project, its LayoutFactory for
 * coordinates, the static ObjectFactory and the helper builders held in fields. Cross-references
 * between entries use the Ecore IDs of diagram elements, while the id fields copy the ids of the
 * model objects. Optional data such as packages, mini icons and pairing roles is attached as DOM
 * extension elements in the schema namespace of the Scdl package.
 */
package scdl.ui;

import com.google.common.base.Strings;

import jakarta.xml.bind.DatatypeConverter;
import jakarta.xml.bind.annotation.XmlSchema;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.dalvavo.dd.dc.Bounds;
import net.dalvavo.dd.dc.Point;
import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.model.extension.ExtraInfo;
import net.dalvavo.model.extension.MiniIcon;
import net.dalvavo.project.Project;
import net.dalvavo.scdl.AbstractRequirement;
import net.dalvavo.scdl.ConstraintPairing;
import net.dalvavo.scdl.Element;
import net.dalvavo.scdl.Interaction;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.RequirementGroup;
import net.dalvavo.scdl.RequirementGroupPairing;
import net.dalvavo.scdl.SCDLModelElement;
import net.dalvavo.scdl.SafetyConcept;
import net.dalvavo.scdl.Weight;
import net.dalvavo.scdl.notation.SCDLDiagram;
import net.dalvavo.scdl.notation.SCDLDiagramElement;
import net.dalvavo.scdl.notation.SCDLEdge;
import net.dalvavo.scdl.notation.SCDLGraphicalShape;
import net.dalvavo.scdl.notation.SCDLLabel;
import net.dalvavo.scdl.notation.SCDLShape;
import net.dalvavo.scdl.notation.SCDLSystemBoundaryShape;
import net.dalvavo.scdl.xml201804.ObjectFactory;
import net.dalvavo.scdl.xml201804.Scdl;
import net.dalvavo.scdl.xml201804.XMLBasicTypeProperties;
import net.dalvavo.scdl.xml201804.XMLConstraint;
import net.dalvavo.scdl.xml201804.XMLConstraintPairing;
import net.dalvavo.scdl.xml201804.XMLContainerElementOwnElement;
import net.dalvavo.scdl.xml201804.XMLContainerElementOwnRequirement;
import net.dalvavo.scdl.xml201804.XMLContainerRequirementGroupOwnRequirement;
import net.dalvavo.scdl.xml201804.XMLDiagram;
import net.dalvavo.scdl.xml201804.XMLDiagrams;
import net.dalvavo.scdl.xml201804.XMLDocumentation;
import net.dalvavo.scdl.xml201804.XMLElement;
import net.dalvavo.scdl.xml201804.XMLExtension;
import net.dalvavo.scdl.xml201804.XMLExtensions;
import net.dalvavo.scdl.xml201804.XMLGraphicsinfo;
import net.dalvavo.scdl.xml201804.XMLInteraction;
import net.dalvavo.scdl.xml201804.XMLModel;
import net.dalvavo.scdl.xml201804.XMLPoint;
import net.dalvavo.scdl.xml201804.XMLPoints;
import net.dalvavo.scdl.xml201804.XMLRelation;
import net.dalvavo.scdl.xml201804.XMLRequirement;
import net.dalvavo.scdl.xml201804.XMLRequirementGroup;
import net.dalvavo.scdl.xml201804.XMLRequirementGroupPairing;
import net.dalvavo.scdl.xml201804.XMLType;

import org.eclipse.emf.ecore.EObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

/**
 * Bound to a single Project for its lifetime; every builder is created once per exporter, and all
 * builders except ExtensionBuilder are inner classes, so they read project and geometry from this
 * instance.
 */
class ProjectExporter {

	/**
	 * Being static, it can also be reached from the static ExtensionBuilder, and every exporter
	 * instance shares it.
	 */
	final static ObjectFactory factory = new ObjectFactory();

	private final Project project;
	/**
	 * Supplies bounds for shapes and point lists for edges; every node builder and edge builder
	 * reads its coordinates through this one instance.
	 */
	private final LayoutFactory geometry = new LayoutFactory();

	/**
	 * These helpers are created while the exporter is constructed, which works because inner-class
	 * initializers already have the enclosing instance available.
	 */
	private final ScdlBuilder scdlBuilder = new ScdlBuilder();
	private final GraphicsInfoBuilder graphicsInfoBuilder = new GraphicsInfoBuilder();
	private final PointsBuilder pointsBuilder = new PointsBuilder();
	private final ElementExtensionsBuilder elementExtensionsBuilder = new ElementExtensionsBuilder();
	private final PairingExtensionsBuilder pairingExtensionsBuilder = new PairingExtensionsBuilder();
	/**
	 * The only helper that does not depend on the exporter instance, because ExtensionBuilder is a
	 * static nested class.
	 */
	private final ExtensionBuilder extensionBuilder = new ExtensionBuilder();

	ProjectExporter(Project project){
		this.project = project;
	}

	/**
	 * Each call builds a completely new tree, so two calls produce separate objects with separate
	 * documentation timestamps.
	 */
	Scdl buildScdl() {
		return scdlBuilder.buildScdl();
	}

	/**
	 * Produces the uuid written for a diagram element. A uuid attribute and the parent, source,
	 * target or set reference pointing at the same diagram element always get the same string,
	 * which is how entries in the output refer to each other.
	 */
	String idOf(DiagramElement element){
		return net.dalvavo.emf.common.ecore.EcoreIdUtil.getID(element);
	}

	class ScdlBuilder{
		/**
		 * Wraps the model in the root Scdl object and writes a fixed version that does not depend
		 * on the project.
		 */
		Scdl buildScdl() {
			Scdl scdl = factory.createScdl();

			XMLModel model = new ModelBuilder().buildModel();
			scdl.setModel(model);

			scdl.setVersion("1.0");

			return scdl;
		}
	}

	class ModelBuilder{
		/**
		 * Builds documentation first, then every diagram, and then sets the model id and name.
		 */
		XMLModel buildModel() {
			XMLModel model = factory.createXMLModel();

			XMLDocumentation documentation = new DocumentationBuilder().buildDocumentation();
			model.setDocumentation(documentation);

			XMLDiagrams diagrams = new DiagramsBuilder().buildDiagrams();
			model.setDiagrams(diagrams);

			model.setId("");

			String title;

			// Falls back to a fixed title when the project has no name. For example, a null or
			// empty name gives "no_title", and the name "Brake" is kept as "Brake".
			if (Strings.isNullOrEmpty(project.getName())) {
				title = "no_title";
			} else {
				title = project.getName();
			}

			model.setName(title);

			return model;
		}
	}

	class DocumentationBuilder{
		XMLDocumentation buildDocumentation() {
			XMLDocumentation documentation = factory.createXMLDocumentation();

			documentation.setDocumentVersion("");

			// Reads the current time on every build and formats it as an xsd:dateTime string
			// through DatatypeConverter, including the offset of the default time zone.
			String timestamp = DatatypeConverter.printDateTime(Calendar.getInstance());
			documentation.setTimestamp(timestamp);

			documentation.setAuthor("");
			documentation.setDescription("");

			return documentation;
		}
	}

	class DiagramsBuilder{
		/**
		 * Holds no per-diagram state, so one instance is reused for every diagram in the loop
		 * below.
		 */
		private final DiagramBuilder diagramBuilder = new DiagramBuilder();

		XMLDiagrams buildDiagrams() {
			XMLDiagrams diagrams = factory.createXMLDiagrams();

			// Searches the whole project for objects of the SCDL diagram class. Diagrams are
			// emitted in the order this list returns them, and the instanceof check below skips
			// any entry that cannot be cast.
			List<EObject> eObjects = net.dalvavo.project.ProjectElementUtil.findElements(project,
					net.dalvavo.scdl.notation.SCDLNotationPackage.Literals.SCDL_DIAGRAM);
			for (EObject eObject : eObjects) {
				if (!(eObject instanceof SCDLDiagram)) {
					continue;
				}

				SCDLDiagram diagram = (SCDLDiagram) eObject;

				XMLDiagram oneDiagram = diagramBuilder.buildDiagram(diagram);
				diagrams.getDiagram().add(oneDiagram);
			}

			return diagrams;
		}
	}

	class DiagramBuilder{
		/**
		 * Each helper here handles one kind of output entry and is shared by all diagrams built
		 * through this DiagramBuilder.
		 */
		private final RequirementBuilder requirementBuilder = new RequirementBuilder();
		private final ConstraintBuilder constraintBuilder = new ConstraintBuilder();
		private final ExternalRequirementBuilder externalRequirementBuilder = new ExternalRequirementBuilder();
		private final ElementBuilder elementBuilder = new ElementBuilder();
		private final RequirementGroupBuilder requirementGroupBuilder = new RequirementGroupBuilder();
		private final InteractionBuilder interactionBuilder = new InteractionBuilder();
		private final RequirementGroupPairingBuilder requirementGroupPairingBuilder =
				new RequirementGroupPairingBuilder();
		private final ConstraintPairingBuilder constraintPairingBuilder = new ConstraintPairingBuilder();
		private final RequirementGroupOwnRequirementBuilder requirementGroupOwnRequirementBuilder =
				new RequirementGroupOwnRequirementBuilder();
		private final ElementOwnRequirementBuilder elementOwnRequirementBuilder = new ElementOwnRequirementBuilder();
		private final ElementOwnElementBuilder elementOwnElementBuilder = new ElementOwnElementBuilder();
		private final DiagramExtensionsBuilder diagramExtensionsBuilder = new DiagramExtensionsBuilder();

		/**
		 * The sorted list from collectElements is computed once and fed to both buildType and
		 * buildRelation, so the two sections see the same elements in the same order.
		 */
		XMLDiagram buildDiagram(SCDLDiagram diagram) {
			XMLDiagram xmlDiagram = factory.createXMLDiagram();

			List<DiagramElement> diagramElements = collectElements(diagram);

			XMLType type = buildType(diagram, diagramElements);
			xmlDiagram.setType(type);

			XMLRelation relation = buildRelation(diagramElements);
			xmlDiagram.setRelation(relation);

			xmlDiagram.setName(diagram.getName());

			// A missing description is written as an empty string rather than left unset.
			String description = net.dalvavo.model.extension.ExtraInfoUtil.getDescription(diagram);
			if (description == null) {
				description = "";
			}
			xmlDiagram.setText(description);

			String id = idOf(diagram);
			xmlDiagram.setUuid(id);

			// Can be null when the diagram sits directly under the SafetyConcept, in which case no
			// extensions are set.
			XMLExtensions extensions = diagramExtensionsBuilder.buildDiagramExtensions(diagram);
			xmlDiagram.setExtensions(extensions);

			return xmlDiagram;
		}

		/**
		 * Places each diagram element into exactly one bucket, testing in this order: Element,
		 * Requirement, RequirementGroupPairing, RequirementGroup shape, and otherwise "others".
		 * The result concatenates the buckets in that order. For example, iteration [interaction
		 * edge, requirement R, element E] yields [E, R, interaction edge]. Interactions,
		 * constraint pairings and group ownership edges therefore come after every node.
		 */
		List<DiagramElement> collectElements(SCDLDiagram diagram) {
			List<DiagramElement> elementList = new ArrayList<>();
			List<DiagramElement> requirementList = new ArrayList<>();
			List<DiagramElement> requirementGroupList = new ArrayList<>();
			List<DiagramElement> requirementGroupPairingList = new ArrayList<>();
			List<DiagramElement> othersList = new ArrayList<>();

			Iterator<DiagramElement> diagramElements = ModelElementUtil.getDiagramElements(diagram).iterator();
			while (diagramElements.hasNext()) {
				DiagramElement diagramElement = diagramElements.next();

				// Labels and purely graphical shapes are dropped here, so neither output section
				// ever sees them.
				if (diagramElement instanceof SCDLLabel || diagramElement instanceof SCDLGraphicalShape) {
					continue;
				}

				// A non-null result means the element's model object is an Element. The continue
				// that follows keeps a later test from adding the same diagram element to a second
				// bucket.
				Element element = ModelElementUtil.getModelElementOfType(diagramElement, Element.class);
				if (element != null) {
					elementList.add(diagramElement);
					continue;
				}

				Requirement requirement = ModelElementUtil.getModelElementOfType(diagramElement, Requirement.class);
				if (requirement != null) {
					requirementList.add(diagramElement);
					continue;
				}

				RequirementGroupPairing pairing = ModelElementUtil.getModelElementOfType(diagramElement,
						RequirementGroupPairing.class);
				if (pairing != null) {
					requirementGroupPairingList.add(diagramElement);
					continue;
				}

				// Group shapes only; their ownership edges go with the others, after the pairings.
				if (diagramElement instanceof SCDLShape
						&& ModelElementUtil.isModelElementOfType(diagramElement, RequirementGroup.class)) {
					requirementGroupList.add(diagramElement);
					continue;
				}

				othersList.add(diagramElement);
			}

			// ordering
			List<DiagramElement> finalList = new ArrayList<>();
			finalList.addAll(elementList);
			finalList.addAll(requirementList);
			finalList.addAll(requirementGroupList);
			finalList.addAll(requirementGroupPairingList);
			finalList.addAll(othersList);

			return finalList;
		}

		/**
		 * Turns node-like entries into type entries, in list order. System boundary shapes are
		 * checked before any model lookup, so they always become ExternalRequirement entries.
		 * Requirements, Elements and RequirementGroup shapes are cast to SCDLShape. Anything else,
		 * such as edges, falls through and is handled only by buildRelation.
		 */
		XMLType buildType(SCDLDiagram diagram, List<DiagramElement> finalList) {
			XMLType type = factory.createXMLType();

			List<XMLBasicTypeProperties> outputList = type.getRequirementOrElementOrRequirementGroup();

			for (DiagramElement diagramElement : finalList) {
				if (diagramElement instanceof SCDLSystemBoundaryShape) {
					// special case for external requirement
					XMLRequirement xmlRequirement = externalRequirementBuilder.buildExternalRequirement(
							(SCDLSystemBoundaryShape) diagramElement);
					outputList.add(xmlRequirement);

					continue;
				}

				EObject modelElement = ModelElementUtil.getModelElement(diagramElement);
				if (modelElement instanceof Requirement) {
					Requirement requirement = (Requirement) modelElement;

					// A requirement is written as a constraint instead of a requirement when a
					// ConstraintPairing drawn on this same diagram names it as its constraint.
					if (isPaired(requirement, finalList)) {
						XMLConstraint xmlConstraint = constraintBuilder.buildConstraint(diagram,
								(SCDLShape) diagramElement);
						outputList.add(xmlConstraint);
					} else {
						XMLRequirement xmlRequirement = requirementBuilder.buildRequirement(diagram,
								(SCDLShape) diagramElement);
						outputList.add(xmlRequirement);
					}

					continue;
				}

				if (modelElement instanceof Element) {
					XMLElement xmlElement = elementBuilder.buildElement(diagram, (SCDLShape) diagramElement);
					outputList.add(xmlElement);

					continue;
				}

				if (modelElement instanceof RequirementGroup && diagramElement instanceof SCDLShape) {
					XMLRequirementGroup xmlRequirementGroup = requirementGroupBuilder.buildRequirementGroup(
							(SCDLShape) diagramElement);
					outputList.add(xmlRequirementGroup);

					continue;
				}

				// ignore non ModelElement
			}

			return type;
		}

		/**
		 * Scans the whole list for each requirement and compares by object identity. A
		 * ConstraintPairing that exists in the model but is not drawn on this diagram does not
		 * count. For example, if R is the constraint of pairing P but P is not shown, R is
		 * exported as an XMLRequirement.
		 */
		boolean isPaired(Requirement requirement, List<DiagramElement> finalList) {
			return finalList.stream().map(diagramElement -> {
				return ModelElementUtil.getModelElementOfType(diagramElement, ConstraintPairing.class);
			}).filter(pairing -> pairing != null).anyMatch(pairing -> pairing.getConstraint() == requirement);
		}

		/**
		 * Builds relation entries in list order, and the order of the checks matters. Edge types
		 * are matched first. A RequirementGroup is only treated here when it is drawn as an edge.
		 * Requirement shapes and Element shapes each add an ownership entry only when their model
		 * object has an owning Element.
		 */
		XMLRelation buildRelation(List<DiagramElement> finalList) {
			XMLRelation relation = factory.createXMLRelation();

			List<Serializable> outputList = relation.getInteractionOrCoexistenceTargetOrRequirementGroupPairing();

			for (DiagramElement diagramElement : finalList) {
				EObject modelElement = ModelElementUtil.getModelElement(diagramElement);
				if (modelElement instanceof Interaction) {
					XMLInteraction xmlInteraction = interactionBuilder.buildInteraction((SCDLEdge) diagramElement);
					outputList.add(xmlInteraction);

					continue;
				}

				if (modelElement instanceof RequirementGroupPairing) {
					XMLRequirementGroupPairing xmlPairing = requirementGroupPairingBuilder
							.buildRequirementGroupPairing((SCDLEdge) diagramElement);
					outputList.add(xmlPairing);

					continue;
				}

				if (modelElement instanceof ConstraintPairing) {
					XMLConstraintPairing xmlConstraintPairing = constraintPairingBuilder
							.buildConstraintPairing((SCDLEdge) diagramElement);
					outputList.add(xmlConstraintPairing);

					continue;
				}

				// A RequirementGroup model element on an edge marks the ownership line between a
				// group and a requirement. The group's shape is handled in buildType instead.
				if (modelElement instanceof RequirementGroup && diagramElement instanceof SCDLEdge) {
					XMLContainerRequirementGroupOwnRequirement xmlParentChild = requirementGroupOwnRequirementBuilder
							.buildRequirementGroupOwnRequirement((SCDLEdge) diagramElement);
					outputList.add(xmlParentChild);

					continue;
				}

				if (modelElement instanceof AbstractRequirement) {
					// A requirement without an owning Element adds nothing here, but the continue
					// still stops it from reaching the Element check below.
					if (((AbstractRequirement) modelElement).getElement() != null) {
						XMLContainerElementOwnRequirement xmlParentChild = elementOwnRequirementBuilder
								.buildElementOwnRequirement((SCDLShape) diagramElement);
						outputList.add(xmlParentChild);
					}

					continue;
				}

				if (modelElement instanceof Element) {
					Element parentElement = ((Element) modelElement).getParentElement();
					// Only nested elements produce an entry. Top-level elements are skipped.
					if (parentElement != null) {
						XMLContainerElementOwnElement xmlParentChild = elementOwnElementBuilder
								.buildElementOwnElement((SCDLShape) diagramElement);
						outputList.add(xmlParentChild);
					}

					continue;
				}
				// ignore non ModelElement
			}

			return relation;
		}
	}

	class RequirementBuilder{
		/**
		 * Gathers the requirement's ids and text, its bounds, the uuid of its container, its
		 * weight and its type. The parent uuid is set only when the container shape maps to an
		 * Element. A requirement placed in any other container, or at the top level, gets an empty
		 * parentUuid.
		 */
		XMLRequirement buildRequirement(SCDLDiagram diagram, SCDLShape diagramElement) {
			Requirement requirement = ModelElementUtil.getModelElementOfType(diagramElement, Requirement.class);

			XMLRequirement xmlRequirement = factory.createXMLRequirement();

			// graphicsInfo
			Bounds bounds = geometry.getBounds(diagramElement);
			XMLGraphicsinfo graphicsInfo = graphicsInfoBuilder.buildGraphicsInfo(bounds);
			xmlRequirement.setGraphicsinfo(graphicsInfo);

			xmlRequirement.setId(requirement.getId());
			xmlRequirement.setName(requirement.getName());
			xmlRequirement.setText(requirement.getDescription());
			xmlRequirement.setUuid(idOf(diagramElement));

			// container
			String parentUuid = "";
			DiagramElement parentShape = diagramElement.getContainer();
			Element parentElement = ModelElementUtil.getModelElementOfType(parentShape, Element.class);
			if (parentElement != null) {
				parentUuid = idOf(parentShape);
			}
			xmlRequirement.setParentUuid(parentUuid);

			// weight
			String weightName = "";
			// The weight is looked up for this diagram's safety architecture, so the same
			// requirement can carry different weight names on different diagrams. When no weight
			// exists, an empty name is written.
			Weight weight = requirement.getWeight(DiagramArchitectureUtil.getSafetyArchitecture(diagram));
			if (weight != null) {
				weightName = weight.getName();
			}
			xmlRequirement.setWeight(weightName);

			xmlRequirement.setType(net.dalvavo.scdl.ScdlTypeUtil.getTypeName(requirement));
			// Constraints have no equivalent of this field, which is the main difference between
			// this builder and ConstraintBuilder.
			xmlRequirement.setIsAllocated(requirement.isAllocated());

			// extensions
			XMLExtensions extensions = elementExtensionsBuilder.buildElementExtensions(diagramElement);
			xmlRequirement.setExtensions(extensions);

			return xmlRequirement;
		}
	}

	class ConstraintBuilder{
		/**
		 * Fills the same fields as buildRequirement, taking the same data from the Requirement,
		 * but produces an XMLConstraint and leaves out the allocation flag.
		 */
		XMLConstraint buildConstraint(SCDLDiagram diagram, SCDLShape diagramElement) {
			Requirement requirement = ModelElementUtil.getModelElementOfType(diagramElement, Requirement.class);

			XMLConstraint xmlConstraint = factory.createXMLConstraint();

			// graphicsInfo
			Bounds bounds = geometry.getBounds(diagramElement);
			XMLGraphicsinfo graphicsInfo = graphicsInfoBuilder.buildGraphicsInfo(bounds);
			xmlConstraint.setGraphicsinfo(graphicsInfo);

			xmlConstraint.setId(requirement.getId());
			xmlConstraint.setName(requirement.getName());
			xmlConstraint.setText(requirement.getDescription());
			xmlConstraint.setUuid(idOf(diagramElement));

			// container
			String parentUuid = "";
			DiagramElement parentShape = diagramElement.getContainer();
			Element parentElement = ModelElementUtil.getModelElementOfType(parentShape, Element.class);
			if (parentElement != null) {
				parentUuid = idOf(parentShape);
			}
			xmlConstraint.setParentUuid(parentUuid);

			// weight
			String weightName = "";
			Weight weight = requirement.getWeight(DiagramArchitectureUtil.getSafetyArchitecture(diagram));
			if (weight != null) {
				weightName = weight.getName();
			}
			xmlConstraint.setWeight(weightName);

			xmlConstraint.setType(net.dalvavo.scdl.ScdlTypeUtil.getTypeName(requirement));

			// extensions
			XMLExtensions extensions = elementExtensionsBuilder.buildElementExtensions(diagramElement);
			xmlConstraint.setExtensions(extensions);

			return xmlConstraint;
		}
	}

	/**
	 * Special builder for external requirement
	 */
	class ExternalRequirementBuilder{
		/**
		 * Uses the boundary shape's geometry and the requirement's id and name. It writes empty
		 * text, parent and weight, uses a fixed type name, and adds no extensions.
		 */
		XMLRequirement buildExternalRequirement(SCDLSystemBoundaryShape diagramElement) {
			final String EXTERNAL_REQUIREMENT_TYPE = "ExternalRequirement";

			Requirement requirement = ModelElementUtil.getModelElementOfType(diagramElement, Requirement.class);

			XMLRequirement xmlRequirement = factory.createXMLRequirement();

			// graphicsInfo
			Bounds bounds = geometry.getBounds(diagramElement);
			XMLGraphicsinfo graphicsInfo = graphicsInfoBuilder.buildGraphicsInfo(bounds);
			xmlRequirement.setGraphicsinfo(graphicsInfo);

			xmlRequirement.setId(requirement.getId());
			xmlRequirement.setName(requirement.getName());
			xmlRequirement.setText("");
			xmlRequirement.setUuid(idOf(diagramElement));

			// container
			xmlRequirement.setParentUuid("");

			// weight
			xmlRequirement.setWeight("");

			xmlRequirement.setType(EXTERNAL_REQUIREMENT_TYPE);

			return xmlRequirement;
		}
	}

	class ElementBuilder{
		/**
		 * Same parent and weight rules as the requirement builders: the parent uuid is set only
		 * when the container shape maps to an Element. No type and no extensions are written for
		 * elements.
		 */
		XMLElement buildElement(SCDLDiagram diagram, SCDLShape diagramElement) {
			Element element = ModelElementUtil.getModelElementOfType(diagramElement, Element.class);

			XMLElement xmlElement = factory.createXMLElement();

			// graphicsInfo
			Bounds bounds = geometry.getBounds(diagramElement);
			XMLGraphicsinfo graphicsInfo = graphicsInfoBuilder.buildGraphicsInfo(bounds);
			xmlElement.setGraphicsinfo(graphicsInfo);

			xmlElement.setId(element.getId());
			xmlElement.setName(element.getName());
			xmlElement.setText(element.getDescription());
			xmlElement.setUuid(idOf(diagramElement));

			// container
			String parentUuid = "";
			DiagramElement parentShape = diagramElement.getContainer();
			Element parentElement = ModelElementUtil.getModelElementOfType(parentShape, Element.class);
			if (parentElement != null) {
				parentUuid = idOf(parentShape);
			}
			xmlElement.setParentUuid(parentUuid);

			// weight
			String weightName = "";
			Weight weight = element.getWeight(DiagramArchitectureUtil.getSafetyArchitecture(diagram));
			if (weight != null) {
				weightName = weight.getName();
			}
			xmlElement.setWeight(weightName);

			return xmlElement;
		}
	}

	class RequirementGroupBuilder{
		/**
		 * Writes bounds, ids, text and type only. Groups carry no parent, weight or extensions in
		 * the output.
		 */
		XMLRequirementGroup buildRequirementGroup(SCDLShape diagramElement) {
			RequirementGroup requirementGroup = ModelElementUtil.getModelElementOfType(diagramElement,
					RequirementGroup.class);

			XMLRequirementGroup xmlRequirementGroup = factory.createXMLRequirementGroup();

			// graphicsInfo
			Bounds bounds = geometry.getBounds(diagramElement);
			XMLGraphicsinfo graphicsInfo = graphicsInfoBuilder.buildGraphicsInfo(bounds);
			xmlRequirementGroup.setGraphicsinfo(graphicsInfo);

			xmlRequirementGroup.setId(requirementGroup.getId());
			xmlRequirementGroup.setName(requirementGroup.getName());
			xmlRequirementGroup.setText(requirementGroup.getDescription());
			xmlRequirementGroup.setUuid(idOf(diagramElement));

			xmlRequirementGroup.setType(net.dalvavo.scdl.ScdlTypeUtil.getTypeName(requirementGroup));

			return xmlRequirementGroup;
		}
	}

	class InteractionBuilder{
		/**
		 * Writes two kinds of endpoint reference. The uuids come from the edge's source and target
		 * diagram elements, while the ids come from the Interaction's own source and target model
		 * objects, so the edge ends and the model ends must both be set.
		 */
		XMLInteraction buildInteraction(SCDLEdge diagramElement) {
			Interaction interaction = ModelElementUtil.getModelElementOfType(diagramElement, Interaction.class);

			XMLInteraction xmlInteraction = factory.createXMLInteraction();

			// points
			List<Point> centerPoints = geometry.getPoints(diagramElement);
			XMLPoints xmlPoints = pointsBuilder.buildPoints(centerPoints);
			xmlInteraction.setPoints(xmlPoints);

			xmlInteraction.setId(interaction.getId());
			xmlInteraction.setName(interaction.getName());
			xmlInteraction.setText(interaction.getDescription());
			xmlInteraction.setUuid(idOf(diagramElement));

			xmlInteraction.setSourceUuid(idOf(diagramElement.getSourceElement()));
			xmlInteraction.setTargetUuid(idOf(diagramElement.getTargetElement()));

			// Dereferenced directly, so an Interaction with a missing source or target fails here.
			xmlInteraction.setSourceId(interaction.getSource().getId());
			xmlInteraction.setTargetId(interaction.getTarget().getId());

			// extensions
			XMLExtensions extensions = elementExtensionsBuilder.buildElementExtensions(diagramElement);
			xmlInteraction.setExtensions(extensions);

			return xmlInteraction;
		}
	}

	class RequirementGroupPairingBuilder{
		XMLRequirementGroupPairing buildRequirementGroupPairing(SCDLEdge diagramElement) {
			RequirementGroupPairing requirementGroupPairing = ModelElementUtil.getModelElementOfType(diagramElement,
					RequirementGroupPairing.class);

			XMLRequirementGroupPairing xmlRequirementGroupPairing = factory.createXMLRequirementGroupPairing();

			// points
			List<Point> centerPoints = geometry.getPoints(diagramElement);
			XMLPoints xmlPoints = pointsBuilder.buildPoints(centerPoints);
			xmlRequirementGroupPairing.setPoints(xmlPoints);

			xmlRequirementGroupPairing.setId(requirementGroupPairing.getId());
			xmlRequirementGroupPairing.setName(requirementGroupPairing.getName());
			xmlRequirementGroupPairing.setText(requirementGroupPairing.getDescription());
			xmlRequirementGroupPairing.setUuid(idOf(diagramElement));

			// the uuid of the two requirementGroups
			String set1Uuid = idOf(diagramElement.getSourceElement());
			xmlRequirementGroupPairing.setSet1Uuid(set1Uuid);
			String set2Uuid = idOf(diagramElement.getTargetElement());
			xmlRequirementGroupPairing.setSet2Uuid(set2Uuid);

			// extensions
			XMLExtensions extensions = pairingExtensionsBuilder.buildPairingExtensions(requirementGroupPairing, set1Uuid,
					diagramElement.getSourceElement(), set2Uuid, diagramElement.getTargetElement());
			xmlRequirementGroupPairing.setExtensions(extensions);

			return xmlRequirementGroupPairing;
		}
	}

	class ConstraintPairingBuilder{
		/**
		 * Writes points, ids, text and uuid. The constraint uuid is the edge's source and the
		 * constraint target uuid is its target. No extensions are added for constraint pairings.
		 */
		XMLConstraintPairing buildConstraintPairing(SCDLEdge diagramElement) {
			ConstraintPairing constraintPairing = ModelElementUtil.getModelElementOfType(diagramElement,
					ConstraintPairing.class);

			XMLConstraintPairing xmlConstraintPairing = factory.createXMLConstraintPairing();

			// points
			List<Point> centerPoints = geometry.getPoints(diagramElement);
			XMLPoints xmlPoints = pointsBuilder.buildPoints(centerPoints);
			xmlConstraintPairing.setPoints(xmlPoints);

			xmlConstraintPairing.setId(constraintPairing.getId());
			xmlConstraintPairing.setName(constraintPairing.getName());
			xmlConstraintPairing.setText(constraintPairing.getDescription());
			xmlConstraintPairing.setUuid(idOf(diagramElement));

			// the uuid of the two requirement
			xmlConstraintPairing.setConstraintUuid(idOf(diagramElement.getSource()));
			xmlConstraintPairing.setConstraintTargetUuid(idOf(diagramElement.getTarget()));

			return xmlConstraintPairing;
		}
	}

	/**
	 * Parent-child relation of a RequirementGroup and a Requirement
	 */
	class RequirementGroupOwnRequirementBuilder{
		/**
		 * The edge's direction does not matter. The parent is whichever end maps to a
		 * RequirementGroup and the child is whichever end maps to a Requirement.
		 */
		XMLContainerRequirementGroupOwnRequirement buildRequirementGroupOwnRequirement(SCDLEdge diagramElement) {
			XMLContainerRequirementGroupOwnRequirement xmlParentChild =
					factory.createXMLContainerRequirementGroupOwnRequirement();

			// points
			List<Point> centerPoints = geometry.getPoints(diagramElement);
			XMLPoints xmlPoints = pointsBuilder.buildPoints(centerPoints);
			xmlParentChild.setPoints(xmlPoints);

			xmlParentChild.setUuid(idOf(diagramElement));

			DiagramElement parentShape = findEndpoint(diagramElement, RequirementGroup.class);
			String parentUuid = idOf(parentShape);
			xmlParentChild.setParentUuid(parentUuid);

			DiagramElement childShape = findEndpoint(diagramElement, Requirement.class);
			String childUuid = idOf(childShape);
			xmlParentChild.setChildUuid(childUuid);

			return xmlParentChild;
		}

		/**
		 * find the shape that has the <code>clazz</code> in the both endpoint of the edge
		 */
		<T extends SCDLModelElement> DiagramElement findEndpoint(SCDLEdge diagramElement, Class<T> clazz) {
			// Only the source is tested. If it does not match, the target is returned without
			// being checked. For example, with source = requirement shape and target = group
			// shape, looking up RequirementGroup returns the target and looking up Requirement
			// returns the source. If both ends match, the source wins.
			DiagramElement ep1 = diagramElement.getSource();
			SCDLModelElement ep1ModelElement = ModelElementUtil.getModelElementOfType(ep1, clazz);
			if (ep1ModelElement != null) {
				return ep1;
			}

			return diagramElement.getTarget();
		}
	}

	class ElementOwnRequirementBuilder{
		/**
		 * Only called when requirement.getElement() is non-null. The parent uuid comes from the
		 * shape's container, while the parent id comes from the model's owning Element, so these
		 * two can describe different objects if the diagram and the model disagree.
		 */
		XMLContainerElementOwnRequirement buildElementOwnRequirement(SCDLShape diagramElement) {
			Requirement requirement = ModelElementUtil.getModelElementOfType(diagramElement, Requirement.class);

			XMLContainerElementOwnRequirement xmlParentChild = factory.createXMLContainerElementOwnRequirement();

			xmlParentChild.setParentUuid(idOf(diagramElement.getContainer()));
			xmlParentChild.setChildUuid(idOf(diagramElement));

			xmlParentChild.setParentId(requirement.getElement().getId());
			xmlParentChild.setChildId(requirement.getId());

			return xmlParentChild;
		}
	}

	class ElementOwnElementBuilder{
		/**
		 * Only called when the element has a parent element. The parent uuid comes from the
		 * container shape and the parent id comes from the model's parent.
		 */
		XMLContainerElementOwnElement buildElementOwnElement(SCDLShape diagramElement) {
			Element element = ModelElementUtil.getModelElementOfType(diagramElement, Element.class);

			XMLContainerElementOwnElement xmlParentChild = factory.createXMLContainerElementOwnElement();

			xmlParentChild.setParentUuid(idOf(diagramElement.getContainer()));
			xmlParentChild.setChildUuid(idOf(diagramElement));

			xmlParentChild.setParentId(element.getParentElement().getId());
			xmlParentChild.setChildId(element.getId());

			return xmlParentChild;
		}
	}

	class GraphicsInfoBuilder{
		/**
		 * Null bounds give a null result, which callers store unchanged. Otherwise each coordinate
		 * and size is converted to BigDecimal for the schema's decimal fields.
		 */
		XMLGraphicsinfo buildGraphicsInfo(Bounds bounds) {
			if (bounds == null) {
				return null;
			}

			XMLGraphicsinfo xmlGraphicsinfo = factory.createXMLGraphicsinfo();
			xmlGraphicsinfo.setX(BigDecimal.valueOf(bounds.getX()));
			xmlGraphicsinfo.setY(BigDecimal.valueOf(bounds.getY()));
			xmlGraphicsinfo.setWidth(BigDecimal.valueOf(bounds.getWidth()));
			xmlGraphicsinfo.setHeight(BigDecimal.valueOf(bounds.getHeight()));
			return xmlGraphicsinfo;
		}
	}

	class PointsBuilder{
		/**
		 * A null list gives null. An empty list gives an XMLPoints with no point children. Points
		 * keep the order returned by the layout.
		 */
		XMLPoints buildPoints(List<Point> points) {
			if (points == null) {
				return null;
			}

			XMLPoints xmlPoints = factory.createXMLPoints();
			for (Point point : points) {
				XMLPoint xmlPoint = factory.createXMLPoint();
				xmlPoint.setX(BigDecimal.valueOf(point.getX()));
				xmlPoint.setY(BigDecimal.valueOf(point.getY()));
				xmlPoints.getPoint().add(xmlPoint);
			}
			return xmlPoints;
		}
	}

	class DiagramExtensionsBuilder{
		/**
		 * Creates at most one extension. It holds all package entries together, or is absent when
		 * collectPackages returns null.
		 */
		XMLExtensions buildDiagramExtensions(SCDLDiagram diagram) {
			List<ExtensionEntry> packages = collectPackages(diagram);
			if (packages == null) {
				return null;
			}

			XMLExtension extension = extensionBuilder.buildExtension(packages);
			XMLExtensions extensions = factory.createXMLExtensions();
			extensions.getExtension().add(extension);

			return extensions;
		}

		/**
		 * Walks upward from the diagram's namespace through parent packages until it reaches a
		 * SafetyConcept, inserting each entry at index 0 so that the outermost package comes
		 * first. For example, SafetyConcept > A > B > diagram yields [package A, package B]. A
		 * non-SafetyConcept namespace is cast to Package, so it must be one.
		 */
		List<ExtensionEntry> collectPackages(SCDLDiagram diagram) {
			EObject containerElement = diagram.getNamespace();
			if (containerElement instanceof SafetyConcept) {
				// diagram placed directly under the SafetyConcept: no parent packages
				return null;
			}

			List<ExtensionEntry> packages = new ArrayList<>();

			net.dalvavo.scdl.Package packageElement = (net.dalvavo.scdl.Package) containerElement;
			while (!(packageElement instanceof SafetyConcept)) {
				ExtensionEntry entry = new ExtensionEntry();
				entry.setElementName("package");
				entry.setAttributes(Collections.singletonMap("name", packageElement.getName()));

				packages.add(0, entry);

				packageElement = packageElement.getParentPackage();
			}

			return packages;
		}
	}

	class ElementExtensionsBuilder{
		/**
		 * Produces no extensions block at all, rather than an empty one, when the element has no
		 * mini icons.
		 */
		XMLExtensions buildElementExtensions(SCDLDiagramElement diagramElement) {
			List<ExtensionEntry> miniIcons = collectMiniIcons(diagramElement);
			if (miniIcons == null) {
				return null;
			}

			XMLExtension extension = extensionBuilder.buildExtension(miniIcons);
			XMLExtensions extensions = factory.createXMLExtensions();
			extensions.getExtension().add(extension);

			return extensions;
		}

		List<ExtensionEntry> collectMiniIcons(SCDLDiagramElement diagramElement) {
			// Both a missing ExtraInfo and an empty icon list return null, so callers see the same
			// result in either case.
			ExtraInfo extraInfo = net.dalvavo.model.extension.ExtraInfoUtil.getExtraInfo(diagramElement, false);
			if (extraInfo == null || extraInfo.getMiniIcons().isEmpty()) {
				return null;
			}

			List<ExtensionEntry> miniIcons = new ArrayList<>();

			for (MiniIcon miniIcon : extraInfo.getMiniIcons()) {
				ExtensionEntry entry = new ExtensionEntry();
				entry.setElementName("miniIcon");

				// Each icon always gets a source attribute, and gets a position attribute only
				// when the position is neither null nor empty. For example, an icon whose position
				// is null yields only source. HashMap leaves the attribute iteration order
				// unspecified.
				Map<String, String> attributes = new HashMap<>();
				attributes.put("source", miniIcon.getSource());
				if (!Strings.isNullOrEmpty(miniIcon.getPosition())) {
					attributes.put("position", miniIcon.getPosition());
				}
				entry.setAttributes(attributes);

				miniIcons.add(entry);
			}

			return miniIcons;
		}
	}

	class PairingExtensionsBuilder{
		XMLExtensions buildPairingExtensions(RequirementGroupPairing requirementGroupPairing, String set1Uuid,
				SCDLDiagramElement ep1, String set2Uuid, SCDLDiagramElement ep2) {
			List<ExtensionEntry> pairingInfo = collectPairingInfo(requirementGroupPairing, set1Uuid, ep1, set2Uuid, ep2);
			if (pairingInfo == null) {
				return null;
			}

			XMLExtension extension = extensionBuilder.buildExtension(pairingInfo);
			XMLExtensions extensions = factory.createXMLExtensions();
			extensions.getExtension().add(extension);

			return extensions;
		}

		List<ExtensionEntry> collectPairingInfo(RequirementGroupPairing requirementGroupPairing, String set1Uuid,
				SCDLDiagramElement ep1, String set2Uuid, SCDLDiagramElement ep2) {
			// The pairing's RequirementGroup decides which end the extension refers to. Without a
			// group, no entry is produced.
			RequirementGroup role = requirementGroupPairing.getRequirementGroup();
			if (role == null) {
				return null;
			}

			ExtensionEntry entry = new ExtensionEntry();
			entry.setElementName("propertyExtension");

			String refersToUuid = null;

			// resolve RequirementGroup
			if (ModelElementUtil.getModelElement(ep1) == role) {
				refersToUuid = set1Uuid;

			} else if (ModelElementUtil.getModelElement(ep2) == role) {
				refersToUuid = set2Uuid;

			}

			if (refersToUuid == null) {
				// there is no endpoint of RequirementGroupPairing pointing to
				// specified RequirementGroup
				return null;
			}

			entry.setAttributes(Collections.singletonMap("refers_to_uuid", refersToUuid));

			// Returns one immutable entry, which buildExtension only reads.
			return Collections.singletonList(entry);
		}
	}

	/**
	 * Static, so it needs no exporter instance. The namespace is read once, when the class is
	 * first initialised, from the XmlSchema annotation on the Scdl package, so the generated
	 * extension elements belong to the same namespace as the binding classes.
	 */
	static class ExtensionBuilder{
		private static final Logger logger = LoggerFactory.getLogger(ExtensionBuilder.class);

		private static final String namespace;

		static {
			XmlSchema scdlSchemaAnnotation = Scdl.class.getPackage().getAnnotation(XmlSchema.class);
			namespace = scdlSchemaAnnotation.namespace();
		}

		/**
		 * Creates a new DOM Document on each call. Each entry becomes one namespaced element named
		 * after its elementName, with every map entry set as a plain attribute, and elements are
		 * appended to the any-content list in entry order. Every entry's attribute map must be
		 * non-null.
		 */
		XMLExtension buildExtension(List<ExtensionEntry> entries) {
			final String exportVendor = "ChangeVision, Inc.";

			XMLExtension extension = factory.createXMLExtension();
			extension.setExportVendor(exportVendor);

			try {
				DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				Document document = documentBuilder.newDocument();

				for (ExtensionEntry entry : entries) {
					org.w3c.dom.Element element = document.createElementNS(namespace, entry.getElementName());

					for (String attrName : entry.getAttributes().keySet()) {
						element.setAttribute(attrName, entry.getAttributes().get(attrName));
					}

					extension.getAny().add(element);
				}
			} catch (ParserConfigurationException e) {
				logger.error(e.getMessage(), e);
			}

			return extension;
		}
	}

	/**
	 * A mutable holder for one extension element: its local name and its attribute map. As an
	 * inner class, its instances are created only from within the exporter's builders.
	 */
	class ExtensionEntry{
		private String elementName;
		private Map<String, String> attributes;

		String getElementName() {
			return elementName;
		}

		void setElementName(String elementName) {
			this.elementName = elementName;
		}

		Map<String, String> getAttributes() {
			return attributes;
		}

		void setAttributes(Map<String, String> attributes) {
			this.attributes = attributes;
		}
	}
}
