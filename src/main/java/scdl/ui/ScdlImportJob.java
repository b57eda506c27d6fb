/*
 * Reads an SCDL XML file through JAXB and rebuilds its diagrams inside a safety concept. A root
 * package named after the file is added. Each diagram becomes an SCDLDiagram in a package nested
 * under the root by the diagram's package extensions. Its type entries become shapes, and then its
 * relations become edges with anchors and line constraints. Diagrams that resolve to the same
 * package share one uuid-to-object map, which lets model objects be reused by id and lets
 * relations find their ends. Type entries must be handled before relations, because each relation
 * importer needs both ends in that map and drawn on the diagram.
 */
package scdl.ui;

import com.google.common.base.Strings;
import com.google.common.collect.Maps;

import jakarta.xml.bind.DataBindingException;
import jakarta.xml.bind.JAXB;

import java.io.File;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.dalvavo.dd.dc.Bounds;
import net.dalvavo.dd.dc.DCFactory;
import net.dalvavo.dd.dc.Dimension;
import net.dalvavo.dd.dc.Point;
import net.dalvavo.dd.di.DIPackage;
import net.dalvavo.dd.di.Diagram;
import net.dalvavo.dd.di.DiagramElement;
import net.dalvavo.emf.common.ecore.EObjectUtil;
import net.dalvavo.golf.geom2D.Point2D;
import net.dalvavo.jmodel.LineUtil;
import net.dalvavo.model.extension.ExtensionFactory;
import net.dalvavo.model.extension.MiniIcon;
import net.dalvavo.notation.AnchorConstraint;
import net.dalvavo.notation.Curve;
import net.dalvavo.notation.DirectedRightAngleLine;
import net.dalvavo.notation.Edge;
import net.dalvavo.notation.Line;
import net.dalvavo.notation.LineConstraint;
import net.dalvavo.notation.Position;
import net.dalvavo.notation.NotationFactory;
import net.dalvavo.notation.RatioAnchor;
import net.dalvavo.notation.RightAngleLine;
import net.dalvavo.notation.Shape;
import net.dalvavo.notation.SideAnchor;
import net.dalvavo.notation.SideKind;
import net.dalvavo.notation.Size;
import net.dalvavo.notation.provider.AnchorConstraintProvider;
import net.dalvavo.project.NameUtil;
import net.dalvavo.scdl.ConstraintPairing;
import net.dalvavo.scdl.Interaction;
import net.dalvavo.scdl.Requirement;
import net.dalvavo.scdl.RequirementGroup;
import net.dalvavo.scdl.RequirementGroupPairing;
import net.dalvavo.scdl.SCDLElement;
import net.dalvavo.scdl.SCDLFactory;
import net.dalvavo.scdl.SCDLModelElement;
import net.dalvavo.scdl.SCDLPackage;
import net.dalvavo.scdl.SafetyArchitecture;
import net.dalvavo.scdl.SafetyConcept;
import net.dalvavo.scdl.SystemBoundaryInteraction;
import net.dalvavo.scdl.Weight;
import net.dalvavo.scdl.WeightAssignment;
import net.dalvavo.scdl.b;
import net.dalvavo.scdl.SCDLUtil;
import net.dalvavo.scdl.notation.SCDLDiagram;
import net.dalvavo.scdl.notation.SCDLDiagramElement;
import net.dalvavo.scdl.notation.SCDLEdge;
import net.dalvavo.scdl.notation.SCDLNotationFactory;
import net.dalvavo.scdl.notation.SCDLShape;
import net.dalvavo.scdl.notation.SCDLSystemBoundaryShape;
import net.dalvavo.scdl.xml201804.Scdl;
import net.dalvavo.scdl.xml201804.XMLBasicRelationProperties;
import net.dalvavo.scdl.xml201804.XMLBasicTypeProperties;
import net.dalvavo.scdl.xml201804.XMLCoexistenceTarget;
import net.dalvavo.scdl.xml201804.XMLConstraint;
import net.dalvavo.scdl.xml201804.XMLConstraintPairing;
import net.dalvavo.scdl.xml201804.XMLContainerRequirementGroupOwnRequirement;
import net.dalvavo.scdl.xml201804.XMLDiagram;
import net.dalvavo.scdl.xml201804.XMLDiagrams;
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
import net.dalvavo.scdl.xml201804.XMLRequirementPairing;
import net.dalvavo.scdl.xml201804.XMLType;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.command.UnexecutableCommand;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.resource.impl.ExtensibleURIConverterImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.CommandParameter;
import org.eclipse.emf.edit.command.CreateChildCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

/**
 * A job that imports SCDL model elements and diagrams from an XML file.
 */
public class ScdlImportJob extends AbstractProjectJob {
    private static final Logger LOGGER = LoggerFactory.getLogger(ScdlImportJob.class);
    
    /**
     * Bound on a squared distance, since isNearBoundary compares it with ptSegDistSq results; a
     * point counts as lying on a box side when it is closer than about 0.0032 units, the square
     * root of 1.0e-5.
     */
    private static final double TOLERANCE = 1.0e-5d;
    
    /**
     * Requirement type that importRequirement skips; because such entries are never put into the
     * uuid map, interactions touching them go to importBoundaryInteraction and are drawn against
     * an invisible boundary shape.
     */
    private static final String EXTERNAL_REQUIREMENT_TYPE = "ExternalRequirement";
    /**
     * Tag and attribute names read from the DOM elements in XMLExtension.getAny(): package tags
     * nest a diagram, miniIcon tags give an image source, and a propertyExtension tag names one
     * end of a group pairing.
     */
    private static final String PACKAGE_TAG = "package";
    private static final String NAME_ATTRIBUTE = "name";
    private static final String MINI_ICON_TAG = "miniIcon";
    private static final String SOURCE_ATTRIBUTE = "source";
    private static final String PROPERTY_EXTENSION_TAG = "propertyExtension";
    private static final String REFERS_TO_UUID_ATTRIBUTE = "refers_to_uuid";
    /**
     * Weight text meaning no weight; applyWeight returns on it just as on null or empty text.
     */
    private static final String UNSET_WEIGHT = "-";
    
    /**
     * Kept for building AddCommand, CreateChildCommand and placement commands, and for the
     * resource set used when a diagram needs a default name.
     */
    private final TransactionalEditingDomain editingDomain;
    
    /**
     * Receives the root package; its existing child names decide whether the root package name
     * needs a suffix.
     */
    private final SafetyConcept safetyConcept;
    
    /**
     * Source XML; its file name is also the base name of the root package.
     */
    private final File file;

    /**
     * The constructor.
     * 
     * @param domain
     *            the domain this command executes on
     * @param safetyConcept
     *            the safety concept to import model elements into
     * @param file
     *            the file to import model elements from
     */
    public ScdlImportJob(TransactionalEditingDomain domain, SafetyConcept safetyConcept, File file) {
        super(domain, Messages.ConvertSCDLElementJob_name);
        this.editingDomain = domain;
        this.safetyConcept = safetyConcept;
        this.file = file;
    }
    
    @Override
    protected IStatus run(IProgressMonitor monitor) {
        // doImport runs as the lambda handed to runInProject, and the status runInProject returns
        // becomes the job's result.
        return runInProject(() -> doImport(monitor));
    }
    
    protected IStatus doImport(IProgressMonitor monitor) {
        // 100 ticks split evenly, 50 after parsing and 50 after the import; SubMonitor.split also
        // checks for cancellation, so a cancelled monitor stops the job at either split with
        // OperationCanceledException.
        SubMonitor subMonitor = SubMonitor.convert(monitor, 100);
        
        // Check file existence
        if (!file.exists()) {
            // Returns before any model change, so a missing file leaves the safety concept without
            // a new root package.
            return new Status(IStatus.ERROR, "<N/A>", Messages.no_exists_import_xml_file_message);
        }
        
        // JAXB.unmarshal reports parse and binding failures as DataBindingException, which the
        // catch below logs and turns into an error status.
        try {        
            // Read XML via JAXB object
            Scdl scdl = JAXB.unmarshal(file, Scdl.class);
            
            // A parsed document without a model element is rejected; importScdl repeats this test
            // because it can also be called on its own.
            if (!scdl.isSetModel()) {
                return new Status(IStatus.ERROR, "<N/A>", Messages.unsupported_format_import_xml_file_message);
            }
            
            subMonitor.split(50);
            
            // Import model elements and diagrams
            importScdl(scdl);
            
            subMonitor.split(50);
            
            return Status.OK_STATUS;
            
        } catch (DataBindingException e) {
            // Error if any exception occurred during unmarshalling
            LOGGER.error(Messages.open_fail_import_xml_file_message, e);
            // The exception is attached to the returned status as well as written to the log.
            return new Status(IStatus.ERROR, "<N/A>", Messages.open_fail_import_xml_file_message, e);
            
        } finally {
            // Runs for each return inside the try block and when an exception leaves it.
            subMonitor.done();
        }
    }
    
    /**
     * Each level of the document (model, diagrams, diagram list) is checked first, and the root
     * package is created only once a non-empty diagram list exists, so a file without diagrams
     * leaves the safety concept unchanged. A diagram that importDiagram later skips still leaves
     * the root package in place.
     */
    protected void importScdl(Scdl scdl) {
        if (!scdl.isSetModel()) {
            return;
        }
        
        XMLModel xmlModel = scdl.getModel();
        if (!xmlModel.isSetDiagrams()) {
            return;
        }
        
        XMLDiagrams diagrams = xmlModel.getDiagrams();        
        if (!diagrams.isSetDiagram()) {
            return;
        }
        
        List<XMLDiagram> importDiagrams = diagrams.getDiagram();
        if (importDiagrams.isEmpty()) {
            return;
        }
        
        net.dalvavo.scdl.Package rootPackage = createRootPackage();
        // Keyed by package identity, so diagrams resolved to the same owner share one uuid map and
        // can reuse each other's model objects, while diagrams in different packages do not see
        // each other's entries.
        Map<net.dalvavo.scdl.Package, Map<String, EObject>> idToModelMap = Maps.newIdentityHashMap();
        for (XMLDiagram diagram : importDiagrams) {
            importDiagram(diagram, idToModelMap, rootPackage);
        }
    }
    
    private net.dalvavo.scdl.Package createRootPackage() {
        net.dalvavo.scdl.Package rootPackage = SCDLFactory.eINSTANCE.createPackage();
        // Suffix -1 asks for the bare file name before any numbered form.
        rootPackage.setName(uniquePackageName(safetyConcept, file.getName(), -1));
        
        // Added straight to the children list rather than through a command.
        safetyConcept.getChildren().add(rootPackage);
        return rootPackage;
    }
    
    /**
     * Recurses with the next suffix on each clash among the safety concept's direct children.
     * Example: with children "plan.xml" and "plan.xml_0", the call with -1 clashes, 0 clashes, and
     * 1 returns "plan.xml_1". Packages below the direct children are not compared.
     */
    private String uniquePackageName(SafetyConcept safetyConcept, String baseName, int suffix) {
        String name = suffix < 0 ? baseName : baseName + "_" + suffix;
        for (net.dalvavo.scdl.Package child : safetyConcept.getChildren()) {
            if (name.equals(child.getName())) {
                return uniquePackageName(safetyConcept, baseName, suffix + 1);
            }
        }
        return name;
    }
    
    private void importDiagram(XMLDiagram diagram, Map<net.dalvavo.scdl.Package, Map<String, EObject>> idToModelMap,
            net.dalvavo.scdl.Package rootPackage) {
        // Diagrams missing any of these are skipped whole; later steps call getType and
        // getRelation without checking. An unnamed diagram gets a default name.
        if (!diagram.isSetRelation() || !diagram.isSetType() || !diagram.isSetUuid()) {
            return;
        }
        // The owner can be a package nested under the root, created on first use from the
        // diagram's package extensions.
        net.dalvavo.scdl.Package owner = resolveNestedPackage(diagram, rootPackage);
        String diagramUuid = diagram.getUuid();
        
        SCDLDiagram safetyDiagram = createSafetyConceptDiagram(diagram.getName(), owner);
        
        // Created for the first diagram of this owner and reused by later diagrams resolved to the
        // same package.
        Map<String, EObject> idToModel = idToModelMap.computeIfAbsent(owner,
                pkg -> Maps.newIdentityHashMap());
        // The diagram's own uuid is mapped too, so an entry that names it resolves to the diagram
        // object.
        idToModel.put(diagramUuid, safetyDiagram);
        
        // Shapes first: every relation importer needs both end objects in idToModel and their
        // diagram elements on this diagram, and returns when it cannot find one.
        importTypeElements(diagram, safetyDiagram, idToModel);
        importRelations(diagram, safetyDiagram, idToModel);
    }
    
    /**
     * Walks the diagram's extension DOM elements in document order; each package tag with a
     * non-empty name descends one level, reusing a child of that name or creating it. Example:
     * package A then package B give root/A/B, and a second diagram with the same tags resolves to
     * that same B. Without extensions the root package itself is the owner.
     */
    private net.dalvavo.scdl.Package resolveNestedPackage(XMLDiagram diagram, net.dalvavo.scdl.Package rootPackage) {
        if (rootPackage == null) {
            return null;
        }
        XMLExtensions extensions = diagram.getExtensions();
        if (extensions == null || !extensions.isSetExtension()) {
            return rootPackage;
        }
        net.dalvavo.scdl.Package parent = rootPackage;
        for (XMLExtension extension : extensions.getExtension()) {
            List<Element> anyElements = extension.getAny();
            for (Element element : anyElements) {
                if (!PACKAGE_TAG.equals(element.getTagName())) {
                    continue;
                }
                String packageName = element.getAttribute(NAME_ATTRIBUTE);
                if (Strings.isNullOrEmpty(packageName)) {
                    continue;
                }
                net.dalvavo.scdl.Package child = findChildPackage(parent, packageName);
                if (child != null) {
                    parent = child;
                } else {
                    net.dalvavo.scdl.Package created = SCDLFactory.eINSTANCE.createPackage();
                    created.setName(packageName);
                    // New packages are attached by setParentPackage rather than by a command, and
                    // become the parent for the next package tag.
                    created.setParentPackage(parent);
                    parent = created;
                }
            }
        }
        return parent;
    }
    
    /**
     * The diagram is added to the package through an executed AddCommand before its architecture
     * and name are set.
     */
    private SCDLDiagram createSafetyConceptDiagram(String name, net.dalvavo.scdl.Package pkg) {
        SCDLDiagram safetyDiagram = SCDLNotationFactory.eINSTANCE.createSCDLDiagram();
        CommandExecutor.execute(
                AddCommand.create(editingDomain, pkg, null, safetyDiagram));
        
        // Each diagram gets its own SafetyArchitecture as its model element; applyWeight later
        // reads it back through ModelElementUtil.getModelElementOfType.
        SafetyArchitecture safetyArchitecture = SCDLFactory.eINSTANCE.createSafetyArchitecture();
        safetyArchitecture.setPackage(EObjectUtil.getAncestor(net.dalvavo.scdl.Package.class, pkg));
        ModelElementUtil.setModelElement(safetyDiagram, safetyArchitecture);
        
        // Only a null name triggers a generated default built from the localized diagram label; an
        // empty name from the file is used as it is.
        if (name == null) {
            ResourceSet resourceSet = editingDomain.getResourceSet();
            String type = AppUtil.getResourceBundle().getString("uml.safety_concept_diagram.label"); //$NON-NLS-1$
            String defaultName = NameUtil.createDefaultName(resourceSet, b.lNj,
                    safetyDiagram.eClass(), type);
            safetyDiagram.setName(defaultName);
        } else {
            safetyDiagram.setName(name);
        }
        return safetyDiagram;
    }
    
    /**
     * Entries are handled in file order by concrete type, and any other subtype is ignored. An
     * element named as a parent can be imported ahead of its place in the list through
     * resolveElement; each importer returns early for a uuid key already present in idToModel.
     */
    private void importTypeElements(XMLDiagram diagram, SCDLDiagram safetyDiagram, Map<String, EObject> idToModel) {
        XMLType xmlType = diagram.getType();
        if (!xmlType.isSetRequirementOrElementOrRequirementGroup()) {
            return;
        }
        List<XMLBasicTypeProperties> typeElements = xmlType.getRequirementOrElementOrRequirementGroup();
        for (XMLBasicTypeProperties typeElement : typeElements) {
            if (typeElement instanceof XMLRequirement) {
                XMLRequirement requirement = (XMLRequirement) typeElement;
                importRequirement(requirement, safetyDiagram, typeElements, idToModel);
            } else if (typeElement instanceof XMLElement) {
                XMLElement element = (XMLElement) typeElement;
                importElement(element, safetyDiagram, typeElements, idToModel);
            } else if (typeElement instanceof XMLRequirementGroup) {
                XMLRequirementGroup requirementGroup = (XMLRequirementGroup) typeElement;
                importRequirementGroup(requirementGroup, safetyDiagram, typeElements, idToModel);
            } else if (typeElement instanceof XMLConstraint) {
                XMLConstraint constraint = (XMLConstraint) typeElement;
                importConstraint(constraint, safetyDiagram, typeElements, idToModel);
            }
        }
    }
    
    /**
     * Builds the shape's geometry, reuses or creates the Requirement, fills its fields, types,
     * icons and weight, decides allocation from the parent element, and then places the shape in
     * the parent's compartment or on the diagram. The uuid is mapped even when the shape could not
     * be placed.
     */
    private void importRequirement(XMLRequirement requirement, SCDLDiagram diagram,
            List<XMLBasicTypeProperties> typeElements, Map<String, EObject> idToModel) {
        String requirementUuid = requirement.getUuid();
        if (idToModel.containsKey(requirementUuid)) {
            return;
        }
        String requirementType = requirement.getType();
        if (EXTERNAL_REQUIREMENT_TYPE.equals(requirementType)) {
            // Skip an unsupported type
            return;
        }
        SCDLShape shape = SCDLNotationFactory.eINSTANCE.createSCDLShape();
        
        applyGraphicsInfo(shape, requirement);
        // A requirement with the same id already in this package's map is reused, so one
        // requirement can carry shapes on several diagrams.
        Requirement modelRequirement = findOrCreateRequirement(requirement, idToModel);
        copyProperties(modelRequirement, shape, requirement);        
        addRequirementTypes(requirementType, modelRequirement, diagram);
        applyMiniIcons(shape, requirement.getExtensions());
        // Relies on the SafetyArchitecture that createSafetyConceptDiagram linked to the diagram.
        applyWeight(diagram, modelRequirement, requirement.getWeight());
            
        // The parent uuid can name an element that is not imported yet; resolveElement imports it
        // first so it exists before allocation is decided.
        net.dalvavo.scdl.Element parent = resolveElement(diagram, typeElements, idToModel, requirement.getParentUuid());
        // Three cases: a file value of true allocates the requirement and, with a parent, attaches
        // it there; a file value of false leaves it unallocated even under a parent; no file value
        // allocates it to the parent when one exists. The instanceof test amounts to a null check
        // on parent.
        if (readIsAllocated(requirement) != null) {
            // Use the isAllocated value given in the file
            modelRequirement.setIsAllocated(readIsAllocated(requirement));
            if (readIsAllocated(requirement) && parent instanceof net.dalvavo.scdl.Element) {
                modelRequirement.setElement(parent);
            }
        } else if (parent instanceof net.dalvavo.scdl.Element) {
            // If isAllocated does not exist and parent exists, then set isAllocated true
            modelRequirement.setIsAllocated(true);
            modelRequirement.setElement(parent);
        }
        
        // A null compartment places the shape directly on the diagram, which also happens for an
        // allocated requirement whose parent has no shape on this diagram.
        DiagramElement compartment = null;
        if (modelRequirement.isAllocated()) {
            compartment = findDiagramElement(diagram, parent);
        }
        // Null when the shape lacks position or size; nothing is placed then and the allocation
        // flag stays as set above.
        Command command = createShapeCommand(requirement, compartment, diagram, shape);
        if (command != null) {
            // Executing the placement command can change isAllocated(). The value held before it ran is
            // put back, so the allocation decided above stays in effect.
            boolean isAllocated = modelRequirement.isAllocated();
            CommandExecutor.execute(command);
            if (modelRequirement.isAllocated() != isAllocated) {
                modelRequirement.setIsAllocated(isAllocated);
            }
        }
        idToModel.put(requirementUuid, modelRequirement);
    }
        
    /**
     * Tri-state: null when the attribute is absent, so callers can tell a missing value from an
     * explicit false.
     */
    private Boolean readIsAllocated(XMLRequirement requirement) {
        if (!requirement.isSetIsAllocated()) {
            return null;
        }
        
        return Boolean.valueOf(requirement.isIsAllocated());
    }
    
    /**
     * Constraints also become Requirement objects, but no type is skipped, no isAllocated
     * attribute is read, and any parent element allocates them; the flag is not restored after
     * placement as importRequirement does.
     */
    private void importConstraint(XMLConstraint constraint, SCDLDiagram diagram,
            List<XMLBasicTypeProperties> typeElements, Map<String, EObject> idToModel) {
        String constraintUuid = constraint.getUuid();
        if (idToModel.containsKey(constraintUuid)) {
            return;
        }
        SCDLShape shape = SCDLNotationFactory.eINSTANCE.createSCDLShape();
        
        applyGraphicsInfo(shape, constraint);
        Requirement modelRequirement = findOrCreateRequirement(constraint, idToModel);
        copyProperties(modelRequirement, shape, constraint);
        addRequirementTypes(constraint.getType(), modelRequirement, diagram);
        applyMiniIcons(shape, constraint.getExtensions());
        applyWeight(diagram, modelRequirement, constraint.getWeight());
        
        net.dalvavo.scdl.Element parent = resolveElement(diagram, typeElements, idToModel, constraint.getParentUuid());
        if (parent instanceof net.dalvavo.scdl.Element) {
            modelRequirement.setIsAllocated(true);
            modelRequirement.setElement(parent);
        }
        // findDiagramElement returns null for a null parent, so an unparented constraint is placed
        // on the diagram.
        Command command = createShapeCommand(constraint, findDiagramElement(diagram, parent), diagram, shape);
        if (command != null) {
            CommandExecutor.execute(command);
        }
        idToModel.put(constraintUuid, modelRequirement);
    }
    
    /**
     * Returns the element so resolveElement can hand it to a child being imported. The parent is
     * resolved before this shape is placed, so a chain of nested elements is created outermost
     * first and each child finds its parent's compartment.
     */
    private net.dalvavo.scdl.Element importElement(XMLElement xmlElement, SCDLDiagram diagram,
            List<XMLBasicTypeProperties> typeElements, Map<String, EObject> idToModel) {
        String elementUuid = xmlElement.getUuid();
        if (idToModel.containsKey(elementUuid)) {
            return (net.dalvavo.scdl.Element) idToModel.get(elementUuid);
        }
        SCDLShape shape = SCDLNotationFactory.eINSTANCE.createSCDLShape();
        
        applyGraphicsInfo(shape, xmlElement);
        net.dalvavo.scdl.Element parent = resolveElement(diagram, typeElements, idToModel, xmlElement.getParentUuid());
        net.dalvavo.scdl.Element element = findById(xmlElement.getId(), idToModel, net.dalvavo.scdl.Element.class);
        // An id match that is the parent itself is not reused, so an element sharing its parent's
        // id gets a new object instead of becoming its own child.
        if (element == null || element == parent) {
            element = SCDLFactory.eINSTANCE.createElement();
        }
        
        copyProperties(element, shape, xmlElement);
        DiagramElement compartment = findDiagramElement(diagram, parent);
        if (parent instanceof net.dalvavo.scdl.Element) {
            element.setParentElement(parent);
        }
        Command command = createShapeCommand(xmlElement, compartment, diagram, shape);
        // createShapeCommand gives null without geometry and otherwise the CompoundCommand built
        // by createPlacementCommand, so this test skips only entries with missing geometry.
        if (command instanceof CompoundCommand) {
            // For a nested element with no id, the set command for its ID feature is appended, so
            // it runs after the placement inside the same compound command.
            if (parent instanceof net.dalvavo.scdl.Element && Strings.isNullOrEmpty(element.getId())) {
                ((CompoundCommand) command).append(
                        ElementCommands.createSetCommand(editingDomain, element, SCDLPackage.Literals.SCDL_MODEL_ELEMENT__ID));
            }
            CommandExecutor.execute(command);
        }
        idToModel.put(elementUuid, element);
        return element;
    }
    
    /**
     * Groups are not nested: no parent uuid is read and the shape goes straight on the diagram. An
     * existing group with the same id is reused, keeping its fields and types.
     */
    private void importRequirementGroup(XMLRequirementGroup requirementGroup, SCDLDiagram diagram,
            List<XMLBasicTypeProperties> typeElements, Map<String, EObject> idToModel) {
        String requirementGroupUuid = requirementGroup.getUuid();
        if (idToModel.containsKey(requirementGroupUuid)) {
            return;
        }
        SCDLShape shape = SCDLNotationFactory.eINSTANCE.createSCDLShape();
        
        applyGraphicsInfo(shape, requirementGroup);
        RequirementGroup modelRequirementGroup = findById(requirementGroup.getId(), idToModel, RequirementGroup.class);
        if (modelRequirementGroup == null) {
            modelRequirementGroup = SCDLFactory.eINSTANCE.createRequirementGroup();
        }
        
        copyProperties(modelRequirementGroup, shape, requirementGroup);
        addGroupTypes(requirementGroup.getType(), modelRequirementGroup, diagram);        
        Command command = createShapeCommand(requirementGroup, null, diagram, shape);
        if (command != null) {
            CommandExecutor.execute(command);
        }
        idToModel.put(requirementGroupUuid, modelRequirementGroup);
    }
    
    /**
     * First direct child with the given name, or null; packages deeper down are not searched.
     */
    private net.dalvavo.scdl.Package findChildPackage(net.dalvavo.scdl.Package parent, String name) {
        for (net.dalvavo.scdl.Package child : parent.getChildren()) {
            if (name.equals(child.getName())) {
                return child;
            }
        }
        return null;
    }
    
    /**
     * Works for shapes and edges alike. Each miniIcon tag with a non-empty source is checked
     * through a new ExtensibleURIConverterImpl; a source the converter reports as missing is
     * logged and skipped, and each remaining tag attaches its own MiniIcon, so several tags give
     * several icons.
     */
    private void applyMiniIcons(SCDLDiagramElement shape, XMLExtensions extensions) {
        if (extensions == null || !extensions.isSetExtension()) {
            return;
        }
        for (XMLExtension extension : extensions.getExtension()) {
            List<Element> anyElements = extension.getAny();
            for (Element element : anyElements) {
                if (!MINI_ICON_TAG.equals(element.getTagName())) {
                    continue;
                }
                String source = element.getAttribute(SOURCE_ATTRIBUTE);
                if (Strings.isNullOrEmpty(source)) {
                    continue;
                }
                URIConverter converter = new ExtensibleURIConverterImpl();
                URI uri = URI.createURI(source);
                if (!converter.exists(uri, null)) {
                    String message = MessageFormat.format(
                            Messages.converter_mini_icon_not_found_warning, source);
                    LOGGER.warn(message);
                    continue;
                }
                MiniIcon miniIcon = ExtensionFactory.eINSTANCE.createMiniIcon();
                miniIcon.setSource(source);
                miniIcon.attachTo(shape);
            }
        }
    }
    
    /**
     * False when the name maps to no stereotype class; otherwise true when the requirement or
     * group already holds an instance of that class. Any other element kind gives false.
     */
    private boolean containsInstanceOf(SCDLElement selectedElement, String metaClass, EObject container) {
        EClass eClass = SCDLUtil.findStereotypeClass(selectedElement, metaClass, container);
        if (eClass == null) {
            return false;
        }
        if (selectedElement instanceof Requirement) {
            for (EObject eObject : ((Requirement) selectedElement).getStereotypes()) {
                if (eClass.isInstance(eObject)) {
                    return true;
                }
            }
        } else if (selectedElement instanceof RequirementGroup) {
            for (EObject eObject : ((RequirementGroup) selectedElement).getStereotypes()) {
                if (eClass.isInstance(eObject)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Types are set only on a requirement that has none, so a reused requirement keeps its types.
     * The string is comma-separated and not trimmed. Example: "A, B" gives "A" and " B". A name
     * that resolveEClass cannot find still adds the fallback class from SCDLUtil.b.
     */
    private void addRequirementTypes(String types, Requirement requirement, EObject container) {
        if (!requirement.getStereotypes().isEmpty()) {
            return; // skip because already has types
        }
        if (Strings.isNullOrEmpty(types)) {
            return; // skip because the type names are empty
        }
        String[] names = types.split(","); //$NON-NLS-1$
        for (int i = 0; i < names.length; i++) {
            // Skipping names already present as instances removes repeats. Example: "A,A" adds one
            // A, because the second name finds the instance the first one added.
            if (!containsInstanceOf(requirement, names[i], container)) {
                EClass eClass = resolveEClass(names[i], requirement, container);
                requirement.getStereotypes().add(EcoreUtil.create(eClass));
            }
        }
    }
    
    /**
     * Groups hold created instances in getStereotypes(), so one instance is made per name.
     */
    private void addGroupTypes(String types, RequirementGroup requirementGroup, EObject container) {
        if (!requirementGroup.getStereotypes().isEmpty()) {
            return; // skip because already has types
        }
        if (Strings.isNullOrEmpty(types)) {
            return; // skip because the type names are empty
        }
        String[] names = types.split(","); //$NON-NLS-1$
        for (int i = 0; i < names.length; i++) {
            // Same repeat check as for requirements: a name whose class is already instantiated in
            // the group is not added again.
            if (!containsInstanceOf(requirementGroup, names[i], container)) {
                EClass eClass = resolveEClass(names[i], requirementGroup, container);
                requirementGroup.getStereotypes().add(EcoreUtil.create(eClass));
            }
        }
    }
    
    /**
     * Reuse goes by the file's id, not its uuid: a Requirement with the same id in this package's
     * map is returned as it is, and a null or empty id gives a new, unattached Requirement.
     */
    private Requirement findOrCreateRequirement(XMLBasicTypeProperties requirement,
            Map<String, EObject> idToModel) {
        Requirement modelRequirement = findById(requirement.getId(), idToModel, Requirement.class);
        if (modelRequirement != null) {
            return modelRequirement;
        } else {
            return SCDLFactory.eINSTANCE.createRequirement();
        }
    }

    /**
     * Matches the text by name against the weights of the diagram architecture's weight group; the
     * first match is applied and ends the method, and no match logs a warning with the requirement
     * id and the raw text.
     */
    private void applyWeight(SCDLDiagram diagram, Requirement requirement, String importedWeight) {
        if (Strings.isNullOrEmpty(importedWeight) || UNSET_WEIGHT.equals(importedWeight)) {
            return;
        }
        SafetyArchitecture safetyArchitecture = ModelElementUtil.getModelElementOfType(
                diagram, SafetyArchitecture.class);
        
        for (Weight weight : safetyArchitecture.getWeightGroup().getWeights()) {
            // Strips an "ASIL" prefix, with or without a space, that comes before a letter A to D:
            // "ASIL B" and "ASILB" both become "B", while "QM" stays "QM".
            String formattedWeight = importedWeight.replaceFirst("(ASIL ?)([A-D])", "$2");
            if (formattedWeight.equals(weight.getName())) {
                // An overridden requirement gets the weight on its own-weight holder; any other
                // gets a new WeightAssignment from the architecture that lists it.
                if (SCDLUtil.isOverridden(requirement)) {
                    SCDLUtil.setOwnWeight(SCDLUtil.getOwnWeightHolder(requirement), weight);
                } else {
                    WeightAssignment weightAssignment = safetyArchitecture.createWeightAssignment();
                    weightAssignment.setAssignedWeight(weight);
                    weightAssignment.getRequirements().add(requirement);
                }
                return;
            }
        }
        String message = MessageFormat.format(Messages.converter_undefined_weight_warning, requirement.getId(), importedWeight);
        LOGGER.warn(message);
    }
    
    /**
     * Linear scan of the map values for an object of the given type whose id equals id; a null or
     * empty id matches nothing. When several objects match, which one is returned depends on the
     * map's iteration order.
     */
    private <T extends SCDLModelElement> T findById(String id, Map<String, EObject> idToModel, Class<T> type) {
        if (Strings.isNullOrEmpty(id)) {
            return null;
        }
        for (EObject eObject : idToModel.values()) {
            if (!type.isInstance(eObject)) {
                continue;
            }
            T element = type.cast(eObject);
            if (id.equals(element.getId())) {
                return element;
            }
        }
        return null;
    }
    
    /**
     * Fills only fields that are still empty, so a reused object keeps its first values. Example:
     * a requirement first imported as "Brake" stays "Brake" when a later diagram gives the same id
     * the name "Brakes". The file's text becomes the description.
     */
    private void copyProperties(SCDLModelElement modelElement, SCDLShape shape,
            XMLBasicTypeProperties originalElement) {
        if (Strings.isNullOrEmpty(modelElement.getId())) {
            modelElement.setId(originalElement.getId());
        }
        if (Strings.isNullOrEmpty(modelElement.getName())) {
            modelElement.setName(originalElement.getName());
        }
        if (Strings.isNullOrEmpty(modelElement.getDescription())) {
            modelElement.setDescription(originalElement.getText());
        }
        // The shape is linked to the model element whether or not any field changed.
        ModelElementUtil.setModelElement(shape, modelElement);
    }
    
    /**
     * Null when position or size is missing or lacks a coordinate, which is how an entry without
     * graphicsinfo ends up unplaced. Otherwise the shape is registered with the context's layout,
     * and the placement command is returned with a resize to the file's width and height.
     */
    private Command createShapeCommand(XMLBasicTypeProperties element, DiagramElement compartment,
            SCDLDiagram diagram, SCDLShape shape) {
        // A given compartment becomes the owner instead of the diagram.
        DiagramElement parent = compartment == null ? diagram : compartment;
        Position location = shape.getPosition();
        if (location == null || !location.isSetX() || !location.isSetY()) {
            return null;
        }
        Point2D geometry = new Point2D(location.getX(), location.getY());
        Point point = GeometryConverter.toPoint(geometry);
        
        Size size = shape.getSize();
        if (size == null || !size.isSetWidth() || !size.isSetHeight()) {
            return null;
        }
        Dimension dimension = DCFactory.eINSTANCE.createDimension(size.getWidth(), size.getHeight());
        
        CommandContext context = new CommandContext(diagram, null, geometry, parent);
        getLayoutContext(context).addLayoutItem(shape, DIPackage.Literals.DIAGRAM_ELEMENT_OWNER, parent);
        return createPlacementCommand(context, parent, shape, point, dimension);
    }
    
    /**
     * Unexecutable for a null child or parent; otherwise the ShapeCommandFactory compound, with a
     * resize appended when a dimension is given.
     */
    private Command createPlacementCommand(Object context, DiagramElement parent, SCDLShape child, Point point, Dimension dimension) {
        if (child == null || parent == null) {
            return UnexecutableCommand.INSTANCE;
        }
        CompoundCommand compoundCommand = new ShapeCommandFactory(editingDomain, context, parent, Collections.singleton(child), point, 0);
        if (dimension != null) {
            compoundCommand.append(ResizeCommandFactory.createResizeCommand(editingDomain, context, child, dimension));
        }
        return compoundCommand;
    }
    
    /**
     * Reuses a LayoutContext already stored on the context, or creates one and stores it so later
     * lookups on the same context find it.
     */
    private LayoutContext getLayoutContext(CommandContext context) {
        LayoutFactory layoutFactory = new LayoutFactory();
        LayoutContext layoutContext = context.getAttribute(LayoutContext.class);
        if (layoutContext == null) {
            layoutContext = layoutFactory.createLayoutContext();
            context.putAttribute(LayoutContext.class, layoutContext);
        }
        return layoutContext;
    }
    
    /**
     * Without graphicsinfo the shape gets neither position nor size. Each coordinate is set only
     * when present, so an entry with x and y but no width gets a Size whose width is unset, and
     * createShapeCommand then returns null for it.
     */
    private void applyGraphicsInfo(SCDLShape shape, XMLBasicTypeProperties originalElement) {
        if (!originalElement.isSetGraphicsinfo()) {
            return;
        }
        XMLGraphicsinfo graphicsinfo = originalElement.getGraphicsinfo();
        Position location = (Position) NotationFactory.eINSTANCE.create(NotationFactory.POSITION);
        if (graphicsinfo.isSetX()) {
            location.setX(graphicsinfo.getX().doubleValue());
        }
        if (graphicsinfo.isSetY()) {
            location.setY(graphicsinfo.getY().doubleValue());
        }
        shape.setPosition(location);
        
        Size size = (Size) NotationFactory.eINSTANCE.create(NotationFactory.SIZE);
        if (graphicsinfo.isSetWidth()) {
            size.setWidth(graphicsinfo.getWidth().doubleValue());
        }
        if (graphicsinfo.isSetHeight()) {
            size.setHeight(graphicsinfo.getHeight().doubleValue());
        }
        shape.setSize(size);
    }

    /**
     * Null for a null or empty uuid. An unmapped uuid is looked up among the XMLElement entries,
     * and the first match is imported on the spot and returned. Requirements and groups are not
     * imported this way, so an unmapped uuid that names one of them gives null.
     */
    private net.dalvavo.scdl.Element resolveElement(SCDLDiagram diagram, List<XMLBasicTypeProperties> typeElements,
            Map<String, EObject> idToModel, String elementUuid) {
        if (Strings.isNullOrEmpty(elementUuid)) {
            return null;
        }
        if (!idToModel.containsKey(elementUuid)) {
            for (XMLBasicTypeProperties typeElement : typeElements) {
                if (!(typeElement instanceof XMLElement)) {
                    continue;
                }
                if (!elementUuid.equals(typeElement.getUuid())) {
                    continue;
                }
                return importElement((XMLElement) typeElement, diagram, typeElements, idToModel);
            }
        }
        return (net.dalvavo.scdl.Element) idToModel.get(elementUuid);
    }
    
    /**
     * Takes the first diagram element of the model object whose enclosing Diagram is this one, so
     * a shape of the same object on another diagram is never chosen.
     */
    private DiagramElement findDiagramElement(SCDLDiagram diagram, SCDLModelElement modelElement) {
        if (modelElement == null) {
            return null;
        }
        List<DiagramElement> diagramElements = ModelElementUtil.getDiagramElements(modelElement);
        for (DiagramElement diagramElement : diagramElements) {
            Diagram inDiagram = EObjectUtil.getAncestor(Diagram.class, diagramElement);
            if (inDiagram == diagram) {
                return diagramElement;
            }
        }
        return null;
    }

    /**
     * Falls back to the default stereotype class when the name matches no stereotype.
     */
    private EClass resolveEClass(String name, SCDLElement element, EObject container) {
        EClass eClass = SCDLUtil.findStereotypeClass(element, name, container);
        if (eClass != null) {
            return eClass;
        }
        
        return SCDLUtil.getDefaultStereotypeClass(element, container);
    }
    
    /**
     * Relations are handled in file order; an interaction goes to the boundary path when either
     * end is an ExternalRequirement entry of this diagram. importConstraintPairing finds its
     * target pairing in idToModel, so a group pairing must come before any constraint pairing that
     * ends on it.
     */
    private void importRelations(XMLDiagram diagram, SCDLDiagram safetyDiagram, Map<String, EObject> idToModel) {
        XMLRelation xmlRelation = diagram.getRelation();
        if (!xmlRelation.isSetInteractionOrCoexistenceTargetOrRequirementGroupPairing()) {
            return;
        }
        List<Serializable> relations = xmlRelation.getInteractionOrCoexistenceTargetOrRequirementGroupPairing();
        for (Serializable relation : relations) {
            if (relation instanceof XMLInteraction) {
                XMLType type = diagram.getType();
                XMLInteraction interaction = (XMLInteraction) relation;
                if (isExternalInteraction(interaction, type)) {
                    importBoundaryInteraction(interaction, safetyDiagram, type, idToModel);
                } else {
                    importInteraction(interaction, safetyDiagram, idToModel);
                }
            } else if(relation instanceof XMLRequirementGroupPairing) {
                XMLRequirementGroupPairing pairing = (XMLRequirementGroupPairing) relation;
                importGroupPairing(pairing, safetyDiagram, idToModel);
            } else if (relation instanceof XMLContainerRequirementGroupOwnRequirement) {
                XMLContainerRequirementGroupOwnRequirement groupOwnership = (XMLContainerRequirementGroupOwnRequirement) relation;
                importGroupOwnership(groupOwnership, safetyDiagram, idToModel, diagram.getType());
            } else if (relation instanceof XMLConstraintPairing) {
                XMLConstraintPairing constraintPairing = (XMLConstraintPairing) relation;
                importConstraintPairing(constraintPairing, safetyDiagram, idToModel, relations, diagram.getType());
            } else if (relation instanceof XMLCoexistenceTarget) {
                // Skip unsupported type
                XMLCoexistenceTarget coexTarget = (XMLCoexistenceTarget) relation;
                String id = coexTarget.getId();
                LOGGER.warn(MessageFormat.format(Messages.converter_cannot_convert_model_warning,
                        Messages.coexistence_target_name, id));
            } else if (relation instanceof XMLRequirementPairing) {
                // Skip unsupported type
                XMLRequirementPairing reqPair = (XMLRequirementPairing) relation;
                String id = reqPair.getId();
                LOGGER.warn(MessageFormat.format(Messages.converter_cannot_convert_model_warning,
                        Messages.requirement_pairing_name, id));
            }
        }
    }
    
    /**
     * Needs at least two points and both ends drawn on this diagram; otherwise it returns and
     * drops any edge already built. The uuid is recorded only when the edge command can execute
     * and has run, so a failed interaction stays unmapped.
     */
    private void importInteraction(XMLInteraction interaction, SCDLDiagram safetyDiagram,
            Map<String, EObject> idToModel) {
        String importedUuid = interaction.getUuid();
        if (idToModel.containsKey(importedUuid)) {
            return;
        }
        // Get points from graphics object
        List<Point> points = readPoints(interaction);
        if (points.size() < 2) {
            return;
        }
        String sourceUuid = interaction.getSourceUuid();
        String targetUuid = interaction.getTargetUuid();
        // Ends are found by uuid alone; an end that was skipped or not placed gives no diagram
        // element, and the checks below then return.
        SCDLModelElement source = findElementByUuid(sourceUuid, idToModel);
        SCDLModelElement target = findElementByUuid(targetUuid, idToModel);
        Interaction modelInteraction = SCDLFactory.eINSTANCE.createInteraction();
        // Each field is copied only when the file sets it and is null otherwise.
        modelInteraction.setId(interaction.isSetId() ? interaction.getId() : null);
        modelInteraction.setName(interaction.isSetName() ? interaction.getName() : null);
        modelInteraction.setDescription(interaction.isSetText() ? interaction.getText() : null);
        
        SCDLEdge modelEdge = SCDLNotationFactory.eINSTANCE.createSCDLEdge();
        modelEdge.setSource(findDiagramElement(safetyDiagram, source));
        modelEdge.setTarget(findDiagramElement(safetyDiagram, target));
        modelEdge.getModelElements().add(modelInteraction);
        
        // For disconnected edge
        DiagramElement sourceDiagElement = findDiagramElement(safetyDiagram, source);
        if (sourceDiagElement == null) {
            return;
        }
        // For disconnected edge
        DiagramElement targetDiagElement = findDiagramElement(safetyDiagram, target);
        if (targetDiagElement == null) {
            return;
        }
        // Create line constraints
        LineConstraint line = createRouteConstraint(sourceDiagElement, targetDiagElement, points);
        
        // Anchor on source end
        Point anchoredPoint = snapToRightAngle(line, sourceDiagElement, points.get(0), points.get(1));
        AnchorConstraint startAnchor = AnchorConstraintProvider.createAnchorConstraint(line, sourceDiagElement, anchoredPoint);

        // Anchor on target end
        Point lastPoint = snapToRightAngle(line, targetDiagElement, points.get(points.size() - 1), points.get(points.size() - 2));
        AnchorConstraint endAnchor = AnchorConstraintProvider.createAnchorConstraint(line, targetDiagElement, lastPoint);
        
        applyMiniIcons(modelEdge, interaction.getExtensions());
        
        // Create command objects
        Command command = createEdgeCommand(modelEdge, startAnchor, endAnchor, line);
        if (command.canExecute()) {
            command.execute();
            idToModel.put(importedUuid, modelInteraction);
        }
    }

    /**
     * Self-loop: only the inner points become waypoints. Example: points p0 to p3 give waypoints
     * p1 and p2. Between two different shapes, a directed right-angle line keeps every point, ends
     * included.
     */
    protected LineConstraint createRouteConstraint(DiagramElement source, DiagramElement target, List<Point> points) {
        if (source == target) {
            // Self interaction type
            RightAngleLine line = NotationFactory.eINSTANCE.createRectilinearLineConstraint();
            line.getWaypoints().addAll(points.subList(1, points.size() - 1));
            return line;
        }
        
        DirectedRightAngleLine directedLine = NotationFactory.eINSTANCE.createDirectedRightAngleLine();
        directedLine.getWaypoints().addAll(points);
        return directedLine;
    }
    
    /**
     * Draws an interaction with an end that has no mapped object: that end becomes an unattached
     * Requirement shown by an invisible SCDLSystemBoundaryShape, which is added and moved next to
     * the other end before the edge is attached. Needs at least two points; the uuid is recorded
     * only after the command runs.
     */
    private void importBoundaryInteraction(XMLInteraction interaction, SCDLDiagram safetyDiagram, XMLType type,
            Map<String, EObject> idToModel) {
        String importedUuid = interaction.getUuid();
        if (idToModel.containsKey(importedUuid)) {
            return;
        }
        // Get points from graphics object
        List<Point> points = readPoints(interaction);
        if (points.size() < 2) {
            return;
        }
        String sourceUuid = interaction.getSourceUuid();
        String targetUuid = interaction.getTargetUuid();
        SCDLModelElement source = findOrBuildElement(sourceUuid, type, idToModel);
        SCDLModelElement target = findOrBuildElement(targetUuid, type, idToModel);
        
        SCDLShape sourceShape = shapeFor(safetyDiagram, source, idToModel);
        SCDLShape targetShape = shapeFor(safetyDiagram, target, idToModel);
        
        // Bounds come from the file entry of the end that is not a boundary shape, and start and
        // end are the segment touching that end: the first two points when the source is the real
        // shape, and the last two when the source is the boundary.
        Bounds bounds = boundsOf(type, sourceShape instanceof SCDLSystemBoundaryShape ? targetUuid : sourceUuid);
        Point2D start = sourceShape instanceof SCDLSystemBoundaryShape ? GeometryConverter.toGeometry(points.get(points.size() - 2)) : GeometryConverter.toGeometry(points.get(0));
        Point2D end = sourceShape instanceof SCDLSystemBoundaryShape ? GeometryConverter.toGeometry(points.get(points.size() - 1)) : GeometryConverter.toGeometry(points.get(1));
        
        SystemBoundaryInteraction modelInteraction = SCDLFactory.eINSTANCE.createSystemBoundaryInteraction();
        Position location = (Position) NotationFactory.eINSTANCE.create(NotationFactory.POSITION);
        SideAnchor startAnchor = NotationFactory.eINSTANCE.createSideAnchor();
        startAnchor.setPosition(.5d);
        SideAnchor endAnchor = NotationFactory.eINSTANCE.createSideAnchor();
        // Writes the boundary shape's offset into location, sets side and position on both
        // anchors, and moves the point on the real shape onto its box.
        layoutEndpoints(sourceShape, targetShape, start, end, location, startAnchor, endAnchor, bounds);
        
        modelInteraction.setId(interaction.isSetId() ? interaction.getId() : null);
        modelInteraction.setName(interaction.isSetName() ? interaction.getName() : null);
        modelInteraction.setDescription(interaction.isSetText() ? interaction.getText() : null);
        
        SCDLEdge modelEdge = SCDLNotationFactory.eINSTANCE.createSCDLEdge();
        modelEdge.setSource(sourceShape);
        modelEdge.setTarget(targetShape);
        modelEdge.getModelElements().add(modelInteraction);

        applyMiniIcons(modelEdge, interaction.getExtensions());
        
        // The move vector and the context location both come from the offset layoutEndpoints
        // computed.
        Point point = DCFactory.eINSTANCE.createPoint(location.getX(), location.getY());
        CommandContext context = new CommandContext(safetyDiagram, null, GeometryConverter.toGeometry(point), null);
        
        Object[] infos = buildEdgeParts(modelEdge, points, sourceShape, targetShape, safetyDiagram,
                GeometryConverter.toPoint(start), GeometryConverter.toPoint(end), startAnchor, endAnchor);
        // The boundary shape to add and move: the source when it is one, otherwise the target.
        SCDLShape toBeMoved = null;
        if (sourceShape instanceof SCDLSystemBoundaryShape) {
            toBeMoved = sourceShape;
        } else if (targetShape instanceof SCDLSystemBoundaryShape) {
            toBeMoved = targetShape;
        }
        Command command = createInteractionCommand(infos, safetyDiagram, toBeMoved, context, point);
        if (command.canExecute()) {
            command.execute();
            idToModel.put(importedUuid, modelInteraction);
        }
    }

    /**
     * Needs two points, two different resolved ends and both ends drawn on this diagram; two
     * unresolved ends are equal nulls and are skipped as well. The pairing gets an id unique among
     * mapped pairings, joins the diagram's architecture, and is drawn as a straight line whose
     * inner points become waypoints.
     */
    private void importGroupPairing(XMLRequirementGroupPairing pairing, SCDLDiagram diagram,
            Map<String, EObject> idToModel) {
        String importedUuid = pairing.getUuid();
        if (idToModel.containsKey(importedUuid)) {
            return;
        }
        // Get points from graphics object
        List<Point> points = readPoints(pairing);
        if (points.size() < 2) {
            return;
        }
        String set1 = pairing.getSet1Uuid();
        String set2 = pairing.getSet2Uuid();
        SCDLModelElement source = findElementByUuid(set1, idToModel);
        SCDLModelElement target = findElementByUuid(set2, idToModel);
        if (Objects.equals(source, target)) {
            // A pairing whose two ends are the same element is not converted.
            return;
        }
        // For disconnected edge
        DiagramElement sourceDiagElement = findDiagramElement(diagram, source);
        if (sourceDiagElement == null) {
            return;
        }
        // For disconnected edge
        DiagramElement targetDiagElement = findDiagramElement(diagram, target);
        if (targetDiagElement == null) {
            return;
        }
        
        RequirementGroupPairing modelGroupPairing = SCDLFactory.eINSTANCE.createRequirementGroupPairing();
        // Example: file id "P", with a pairing "P" already mapped, becomes "P_0".
        modelGroupPairing.setId(uniqueId(pairing.getId(), idToModel, -1,
                RequirementGroupPairing.class));
        modelGroupPairing.setName(pairing.getName());
        modelGroupPairing.setDescription(pairing.getText());
        
        // Only a RequirementGroup end named by the pairing's extension becomes the pairing's
        // group; any other result leaves the group unset.
        SCDLModelElement selectedElement = resolvePairingEnd(pairing, set1, source, set2, target);
        if (selectedElement instanceof RequirementGroup) {
            modelGroupPairing.setRequirementGroup((RequirementGroup) selectedElement);
        }
        
        SCDLEdge modelEdge = SCDLNotationFactory.eINSTANCE.createSCDLEdge();
        modelEdge.setSource(sourceDiagElement);
        modelEdge.setTarget(targetDiagElement);
        modelEdge.getModelElements().add(modelGroupPairing);
        
        // Added to the architecture's pairings directly, before the edge command is built.
        DiagramArchitectureUtil.getSafetyArchitecture(diagram).getPairings().add(modelGroupPairing);
        
        Line line = NotationFactory.eINSTANCE.createStraightLineConstraint();
        List<Point> waypoints = line.getWaypoints();
        waypoints.addAll(points.subList(1, points.size() - 1));
        
        // Anchor on the source end
        Point anchoredPoint = snapToRightAngle(line, sourceDiagElement, points.get(0), points.get(1));
        AnchorConstraint startAnchor = AnchorConstraintProvider.createAnchorConstraint(line, sourceDiagElement, anchoredPoint);
        
        // Anchor on the target end
        Point lastPoint = snapToRightAngle(line, targetDiagElement, points.get(points.size() - 1), points.get(points.size() - 2));
        AnchorConstraint endAnchor = AnchorConstraintProvider.createAnchorConstraint(line, targetDiagElement, lastPoint);
        
        // Create command objects
        Command command = createEdgeCommand(modelEdge, startAnchor, endAnchor, line);
        if (command.canExecute()) {
            command.execute();
            idToModel.put(importedUuid, modelGroupPairing);
        }
    }
    
    /**
     * Reads the first extension and the first DOM element inside it. That element must be a
     * propertyExtension tag, and its refers_to_uuid is compared with set1 first and then with
     * set2. Null when there are no extensions, the tag differs, or the uuid matches neither end.
     */
    private SCDLModelElement resolvePairingEnd(XMLRequirementGroupPairing pairing, String set1, SCDLModelElement source,
            String set2, SCDLModelElement target) {
        XMLExtensions extensions = pairing.getExtensions();
        if (extensions == null || !extensions.isSetExtension()) {
            return null;
        }
        XMLExtension xmlExtension = extensions.getExtension().get(0);
        List<Element> anyElements = xmlExtension.getAny();
        if (!Objects.equals(anyElements.get(0).getTagName(), PROPERTY_EXTENSION_TAG)) {
            return null;
        }
        String uuid = anyElements.get(0).getAttribute(REFERS_TO_UUID_ATTRIBUTE);
        SCDLModelElement selectedElement = null;
        if (Objects.equals(uuid, set1)) {
            selectedElement = source;
        } else if (Objects.equals(uuid, set2)) {
            selectedElement = target;
        }
        return selectedElement;
    }
    
    /**
     * Draws the link between a requirement group and a member as a straight edge whose model
     * element is the group: the parent when it is a group, otherwise the child. When neither end
     * is a group, nothing is drawn. Like the other relations, it needs two points and both ends on
     * this diagram.
     */
    private void importGroupOwnership(XMLContainerRequirementGroupOwnRequirement groupOwnership, SCDLDiagram diagram,
            Map<String, EObject> idToModel, XMLType type) {
        String uuid = groupOwnership.getUuid();
        if (idToModel.containsKey(uuid)) {
            // Already imported
            return;
        }
        // Get points from graphics object
        List<Point> points = readPoints(groupOwnership);
        if (points.size() < 2) {
            return;
        }
        String parentUuid = groupOwnership.getParentUuid();
        String childUuid = groupOwnership.getChildUuid();
        SCDLModelElement parentElement = findElementByUuid(parentUuid, idToModel);
        SCDLModelElement childElement = findElementByUuid(childUuid, idToModel);
    
        // For disconnected edge
        DiagramElement parentElementDiagElement = findDiagramElement(diagram, parentElement);
        if (parentElementDiagElement == null) {
            return;
        }
        // For disconnected edge
        DiagramElement childElementDiagElement = findDiagramElement(diagram, childElement);
        if (childElementDiagElement == null) {
            return;
        }
    
        SCDLEdge modelEdge = SCDLNotationFactory.eINSTANCE.createSCDLEdge();
        if (parentElement instanceof RequirementGroup) {
            modelEdge.getModelElements().add(parentElement);
        } else if (childElement instanceof RequirementGroup) {
            modelEdge.getModelElements().add(childElement);
        } else {
            // Neither end is a requirement group
            return;
        }
        
        DiagramElement source;
        DiagramElement target;
        
        Line line = NotationFactory.eINSTANCE.createStraightLineConstraint();
        List<Point> waypoints = line.getWaypoints();
    
        AnchorConstraint startAnchor = null;
        AnchorConstraint endAnchor = null;
        // If the first point lies on the child's outline, the line was drawn from the child. The
        // child becomes the edge source; the inner points keep file order either way.
        waypoints.addAll(points.subList(1, points.size() - 1));
        // Example: with the child's box at (0,0) size 100x50, a first point (100,20) lies on its
        // right side, so the child becomes the source.
        if (isNearBoundary(boundsOf(type, childUuid), points.get(0))) {
            source = childElementDiagElement;
            target = parentElementDiagElement;
        } else {
            source = parentElementDiagElement;
            target = childElementDiagElement;
        }
        modelEdge.setSource(source);
        modelEdge.setTarget(target);
    
        // Anchor on the source end
        Point anchoredPoint = snapToRightAngle(line, source, points.get(0), points.get(1));
        startAnchor = AnchorConstraintProvider.createAnchorConstraint(line, source, anchoredPoint);
    
        // Anchor on the target end
        Point lastPoint = snapToRightAngle(line, target, points.get(points.size() - 1), points.get(points.size() - 2));
        endAnchor = AnchorConstraintProvider.createAnchorConstraint(line, target, lastPoint);
        
        // Create command objects
        Command command = createEdgeCommand(modelEdge, startAnchor, endAnchor, line);
        if (command.canExecute()) {
            command.execute();
        }
    }

    /**
     * Joins a constraint to a requirement group pairing edge: the target uuid names an
     * XMLRequirementGroupPairing whose model object and edge importGroupPairing must already have
     * created. The file points of that pairing give the ratio at which the new edge meets it.
     */
    private void importConstraintPairing(XMLConstraintPairing pairing, SCDLDiagram diagram,
            Map<String, EObject> idToModel, List<Serializable> relations, XMLType type) {
        String uuid = pairing.getUuid();
        if (idToModel.containsKey(uuid)) {
            // Do nothing because a shape has already been created for this pairing.
            return;
        }
        List<Point> points = readPoints(pairing);
        if (points.size() < 2) {
            return;
        }
        String constraintUuid = pairing.getConstraintUuid();
        String targetUuid = pairing.getConstraintTargetUuid();
        // Absent ends are rejected before any lookup, since findElementByUuid calls equals on the
        // uuid it is given.
        if (constraintUuid == null || targetUuid == null) {
            // Do nothing because the source or target is not found. 
            return;
        }
        SCDLModelElement constraint = findElementByUuid(constraintUuid, idToModel);
        SCDLModelElement target = findElementByUuid(targetUuid, idToModel);
        
        XMLRequirementGroupPairing targetGroup = null;
        // First group pairing in this diagram's relation list with the target uuid; its points
        // drive createRatioAnchor.
        for (Serializable e : relations) {
            if (e instanceof XMLRequirementGroupPairing) {
                XMLRequirementGroupPairing groupPairing = (XMLRequirementGroupPairing) e;
                if (targetUuid.equals(groupPairing.getUuid())) {
                    targetGroup = groupPairing;
                    break;
                }
            }
        }
        
        // For disconnected edge
        DiagramElement sourceDiagElement = findDiagramElement(diagram, constraint);
        if (sourceDiagElement == null) {
            return;
        }
        // For disconnected edge
        DiagramElement targetDiagElement = findDiagramElement(diagram, target);
        if (targetDiagElement == null) {
            return;
        }
    
        ConstraintPairing modelPairing = SCDLFactory.eINSTANCE.createConstraintPairing();
        modelPairing.setId(uniqueId(pairing.getId(), idToModel, -1, ConstraintPairing.class));
        modelPairing.setName(pairing.getName());
        modelPairing.setDescription(pairing.getText());
        
        SCDLEdge modelEdge = SCDLNotationFactory.eINSTANCE.createSCDLEdge();
        modelEdge.setSource(sourceDiagElement);
        modelEdge.setTarget(targetDiagElement);
        modelEdge.getModelElements().add(modelPairing);
    
        Line line = NotationFactory.eINSTANCE.createStraightLineConstraint();
        List<Point> waypoints = line.getWaypoints();
        
        // Same direction test as ownership: if the first point touches the constraint's box, the
        // file runs from the constraint, as the edge does, and a/b come from the far (pairing) end
        // and c/d from the near (constraint) end; otherwise the inner points are taken in reverse.
        // The ratio anchor goes on the pairing end and the line anchor on the constraint end.
        boolean startsAtConstraint = isNearBoundary(boundsOf(type, constraintUuid), points.get(0));
        AnchorConstraint startAnchor;
        AnchorConstraint endAnchor;
        Point a = null;
        Point b = null;
        Point c = null;
        Point d = null;
        if (startsAtConstraint) {
            waypoints.addAll(points.subList(1, points.size() - 1));
            a = points.get(points.size() - 1);
            b = points.get(points.size() - 2);
            c = points.get(0);
            d = points.get(1);
        } else {
            for (int i = points.size() - 2; i > 0; i--) {
                waypoints.add(points.get(i));
            }
            a = points.get(0);
            b = points.get(1);
            c = points.get(points.size() - 1);
            d = points.get(points.size() - 2);
        }
        // Anchor on the pairing end
        Point startPoint = snapToRightAngle(line, sourceDiagElement, a, b);
        // The ratio anchor puts the join at the fraction of the group pairing's path that lies
        // nearest the snapped point.
        AnchorConstraint ratioAnchor = createRatioAnchor(targetGroup, targetDiagElement, startPoint);
    
        // Anchor on the constraint end
        Point endPoint = snapToRightAngle(line, targetDiagElement, c, d);
        AnchorConstraint lineAnchor = AnchorConstraintProvider.createAnchorConstraint(line, sourceDiagElement, endPoint);
        
        // The constraint shape is the edge source and the pairing edge its target, so the line
        // anchor starts the edge and the ratio anchor ends it.
        startAnchor = lineAnchor;
        endAnchor = ratioAnchor;
    
        // Create command objects
        Command command = createEdgeCommand(modelEdge, startAnchor, endAnchor, line);
        if (command.canExecute()) {
            command.execute();
            idToModel.put(uuid, modelPairing);
        }
    }
    
    /**
     * Tests the box's four sides as segments: top, bottom, left and right. Example: for box (0,0)
     * size 100x50, point (100,20) is at squared distance 0 from the right side, so true; point
     * (100.01,20) is at least 1.0e-4 from every side, above TOLERANCE, so false.
     */
    private boolean isNearBoundary(Bounds b, Point p) {
        double x1 = b.getX();
        double y1 = b.getY();
        double x2 = b.getX() + b.getWidth();
        double y2 = b.getY();
        double x3 = b.getX();
        double y3 = b.getY() + b.getHeight();
        double x4 = b.getX() + b.getWidth();
        double y4 = b.getY() + b.getHeight();
        double dist1 = net.dalvavo.golf.geom2D.Line2D.ptSegDistSq(x1, y1, x2, y2, p.getX(), p.getY());
        double dist2 = net.dalvavo.golf.geom2D.Line2D.ptSegDistSq(x3, y3, x4, y4, p.getX(), p.getY());
        double dist3 = net.dalvavo.golf.geom2D.Line2D.ptSegDistSq(x1, y1, x3, y3, p.getX(), p.getY());
        double dist4 = net.dalvavo.golf.geom2D.Line2D.ptSegDistSq(x2, y2, x4, y4, p.getX(), p.getY());
        if (dist1 < TOLERANCE || dist2 < TOLERANCE || dist3 < TOLERANCE || dist4 < TOLERANCE) {
            return true;
        }
        return false;
    }

    /**
     * Without points on the group pairing, the ratio is 1. Otherwise it is the distance along the
     * pairing's polyline to the point, divided by the total length and clamped to 0..1. Example:
     * polyline (0,0),(100,0),(100,100) has length 200; point (100,40) lies 140 along it, so the
     * ratio is 0.7.
     */
    private AnchorConstraint createRatioAnchor(XMLBasicRelationProperties group,
            DiagramElement target, Point point) {
        XMLPoints points = group.getPoints();
        if (points == null) {
            return NotationFactory.eINSTANCE.createRatioAnchor(1, 0.5d);
        }
        List<Point2D> polyline = new ArrayList<>();
        for (XMLPoint xmlPoint : points.getPoint()) {
            polyline.add(new Point2D(xmlPoint.getX().doubleValue(), xmlPoint.getY().doubleValue()));
        }
        Point2D pointA = new Point2D(point.getX(), point.getY());
        double distance = distanceAlongPath(pointA, polyline);
        double ratio = Math.max(Math.min(distance / polylineLength(polyline), 1.0), 0.0);
        return NotationFactory.eINSTANCE.createRatioAnchor(ratio, 0.5d);
    }

    /**
     * Takes the nearest segment, measures from its start to the foot of the perpendicular by
     * Pythagoras, sqrt(dist² − perp²), and adds the full lengths of all earlier segments. Example:
     * nearest segment (100,0)-(100,100) and point (100,40) give dist 40 and perp 0, so 40, plus
     * 100 for the first segment, giving 140. Needs at least two points.
     */
    private static double distanceAlongPath(Point2D point, List<Point2D> polyline) {
        int i = nearestSegmentIndex(point, polyline);
        Point2D start = polyline.get(i);
        Point2D end = polyline.get(i + 1);
        double dist = Point2D.distance(start.x, start.y, point.getX(), point.getY());
        double line = net.dalvavo.golf.geom2D.Line2D.ptLineDist(start.x, start.y, end.x, end.y, point.getX(), point.getY());
        double d = Math.sqrt(dist * dist - line * line);
        for (int j = 0; j < i; j++) {
            d += polyline.get(j).distance(polyline.get(j + 1));
        }
        return d;
    }

    /**
     * Zero for a list of fewer than two points.
     */
    private static double polylineLength(List<Point2D> polyline) {
        double sum = 0;
        for (int i = 0; i < polyline.size() - 1; i++) {
            sum += polyline.get(i).distance(polyline.get(i + 1));
        }
        return sum;
    }

    /**
     * Ties keep the earlier segment, because only a strictly smaller distance replaces the index;
     * with fewer than two points the result is 0.
     */
    private static int nearestSegmentIndex(Point2D point, List<Point2D> polyline) {
        int index = 0;
        double minDistance = Double.MAX_VALUE;
        for (int i = 0; i < polyline.size() - 1; i++) {
            net.dalvavo.golf.geom2D.Line2D segment = new net.dalvavo.golf.geom2D.Line2D(polyline.get(i), polyline.get(i + 1));
            double distance = segment.ptSegDist(point);
            if (distance < minDistance) {
                minDistance = distance;
                index = i;
            }
        }
        return index;
    }   
    
    /**
     * The edge is created at index 0 in the nearest container common to both ends. The source and
     * target anchors are then set, and the line constraint when one is given; all three sets
     * follow the create inside the compound.
     */
    private Command createEdgeCommand(SCDLEdge modelEdge, AnchorConstraint startAnchor,
            AnchorConstraint endAnchor, LineConstraint line) {
        DiagramElement diagram = ModelElementUtil.commonContainer(modelEdge.getSource(), modelEdge.getTarget());
        CompoundCommand compoundCommand = new CompoundCommand();
        compoundCommand.append(CreateChildCommand.create(editingDomain, diagram,
                new CommandParameter(diagram, DIPackage.Literals.DIAGRAM_ELEMENT__CHILD_ELEMENTS, modelEdge, 0), Collections.singleton(diagram)));
        compoundCommand.append(EdgeFeatures.set(editingDomain, null, modelEdge,
                EdgeFeatures.SOURCE_CONSTRAINT, startAnchor));
        compoundCommand.append(EdgeFeatures.set(editingDomain, null, modelEdge,
                EdgeFeatures.TARGET_CONSTRAINT, endAnchor));
        
        if (line != null) {
            CommandContext context = new CommandContext(null, null, null, diagram);
            compoundCommand.append(EdgeFeatures.set(editingDomain, context, modelEdge,
                    NotationFactory.EDGE__LINE_CONSTRAINT, line));
        }
        return compoundCommand;
    }
    
    /**
     * infos is the array from buildEdgeParts: edge, source anchor, target anchor, line. The
     * boundary shape is added at index 0 of the diagram and moved by point as a vector; an anchor
     * or line left null is not set.
     */
    private Command createInteractionCommand(Object[] infos, DiagramElement diagram, Shape boundaryShape,
            CommandContext context, Point point) {
        SCDLEdge edge = (SCDLEdge) infos[0];
        AnchorConstraint sourceAnchor = (AnchorConstraint) infos[1];
        AnchorConstraint targetAnchor = (AnchorConstraint) infos[2];
        LineConstraint line = (LineConstraint) infos[3];
        
        CompoundCommand compoundCommand = new CompoundCommand();
        compoundCommand.append(CreateChildCommand.create(editingDomain, diagram,
                new CommandParameter(diagram, DIPackage.Literals.DIAGRAM_ELEMENT__CHILD_ELEMENTS, boundaryShape, 0), Collections.singleton(diagram)));
        
        if (point != null) {
            Command moveCommand = MoveCommandFactory.createMoveCommand(editingDomain, context, null,
                    NotationFactory.eINSTANCE.createVector(point.getX(), point.getY()), Collections.singleton(boundaryShape));
            compoundCommand.append(moveCommand);
        }
        
        // The edge commands are created lazily, after the shape has been added.
        compoundCommand.append(new DeferredCommand() {
            @Override
            protected Command createCommand() {
                CompoundCommand deferredCommand = new CompoundCommand();
                deferredCommand.append(CreateChildCommand.create(editingDomain, diagram, 
                        new CommandParameter(diagram, DIPackage.Literals.DIAGRAM_ELEMENT__CHILD_ELEMENTS, edge, 0), Collections.singleton(diagram)));
                if (sourceAnchor != null) {
                    deferredCommand.append(EdgeFeatures.set(editingDomain, null, edge,
                            EdgeFeatures.SOURCE_CONSTRAINT, sourceAnchor));
                }
                if (targetAnchor != null) {
                    deferredCommand.append(EdgeFeatures.set(editingDomain, null, edge,
                            EdgeFeatures.TARGET_CONSTRAINT, targetAnchor));
                }
                
                if (line != null) {
                    CommandContext context = new CommandContext(null, null, null, diagram);
                    deferredCommand.append(EdgeFeatures.set(editingDomain, context, edge,
                            NotationFactory.EDGE__LINE_CONSTRAINT, line));
                }
                return deferredCommand;
            }
        });
        return compoundCommand;
    }

    /**
     * index -1 means the plain id. Each clash retries with the next suffix. Example: "X" and "X_0"
     * taken gives "X_1". An empty baseId never clashes because findById ignores empty ids.
     */
    private <T extends SCDLModelElement> String uniqueId(String baseId, Map<String, EObject> idToModel, int index,
            Class<T> type) {
        String id = index < 0 ? baseId : baseId + "_" + index;
        if (findById(id, idToModel, type) != null) {
            return uniqueId(baseId, idToModel, index + 1, type);
        } else {
            return id;
        }
    }
    
    /**
     * For a DirectedRightAngleLine, cuts the segment from the inner point b to the endpoint a
     * against the element's bounds and moves the hit to the middle of the side it lies on; any
     * other line, or a segment with no hit, returns a unchanged. Example: with bounds x 0..100 and
     * y 0..50, a hit at (100,10) becomes (100,25); a hit at corner (100,0) also becomes (100,25),
     * and then no longer matches the top or bottom test.
     */
    private Point snapToRightAngle(LineConstraint cp, DiagramElement de, Point a, Point b) {
        if (cp instanceof DirectedRightAngleLine) {
            LayoutFactory layoutFactory = new LayoutFactory();
            net.dalvavo.golf.geom2D.Rectangle2D rec = GeometryConverter.toRegion(layoutFactory.getBounds(de));

            Point2D start = new Point2D(b.getX(), b.getY());
            Point2D end = new Point2D(a.getX(), a.getY());

            Point2D pt = rec.intersectSegment(start.x, start.y, end.x, end.y);

            if (pt != null) {
                if (pt.getX() == rec.getMinX() || pt.getX() == rec.getMaxX()) {
                    pt.setLocation(pt.x, rec.getCenterY());
                }
                if (pt.getY() == rec.getMinY() || pt.getY() == rec.getMaxY()) {
                    pt.setLocation(rec.getCenterX(), pt.y);
                }
                return GeometryConverter.toPoint(pt);
            }
        }
        return a;
    }
    
    /**
     * A mapped object gives its diagram element on this diagram, cast to SCDLShape; an unmapped
     * one gets a new invisible SCDLSystemBoundaryShape linked to it, which
     * createInteractionCommand later adds to the diagram. A null object gives null.
     */
    private SCDLShape shapeFor(SCDLDiagram diagram, SCDLModelElement modelElement, Map<String, EObject> idToModel) {
        if (idToModel.containsValue(modelElement)) {
            return (SCDLShape) findDiagramElement(diagram, modelElement);
        }
        if (modelElement == null) {
            return null;
        }
        // An invisible shape stands for an element that has no shape on the diagram
        SCDLShape shape = SCDLNotationFactory.eINSTANCE.createSCDLSystemBoundaryShape();
        shape.setVisible(false);
        ModelElementUtil.setModelElement(shape, modelElement);
        return shape;
    }

    /**
     * Zero-sized bounds from createBounds() when the uuid is not in the type list. With repeated uuids the
     * last entry wins.
     */
    private Bounds boundsOf(XMLType type, String uuid) {
        Bounds bounds = DCFactory.eINSTANCE.createBounds();
        for (XMLBasicTypeProperties properties : type.getRequirementOrElementOrRequirementGroup()) {
            if (!(properties instanceof XMLBasicTypeProperties)) {
                continue;
            }
            if (!uuid.equals(properties.getUuid())) {
                continue;
            }
            // The matching entry must carry graphicsinfo with x, y, width and height, since each
            // value is read without a check.
            bounds.setX(properties.getGraphicsinfo().getX().doubleValue());
            bounds.setY(properties.getGraphicsinfo().getY().doubleValue());
            bounds.setWidth(properties.getGraphicsinfo().getWidth().doubleValue());
            bounds.setHeight(properties.getGraphicsinfo().getHeight().doubleValue());
        }
        return bounds;
    }

    /**
     * Returns edge, source anchor, target anchor and a new DirectedRightAngleLine, in that order.
     * Anchors come from selectAnchor, and a slot stays null when its end is not an Edge and its
     * anchor is a RatioAnchor. Depending on the line, the ends of points are swapped for the old
     * start and end, two inner points are kept, or all inner points become waypoints; the first
     * branch writes into the caller's list.
     */
    private Object[] buildEdgeParts(Edge edge, List<Point> points, DiagramElement source, DiagramElement target,
            SCDLDiagram diagram, Point oldStartPoint, Point oldEndPoint, SideAnchor start, SideAnchor end) {
        Object[] returnValues = new Object[4];
        
        DirectedRightAngleLine line = NotationFactory.eINSTANCE.createDirectedRightAngleLine();
        AnchorConstraint startAnchor = selectAnchor(line, source, points.get(0), start, end);
        AnchorConstraint endAnchor = selectAnchor(line, target, points.get(points.size() - 1), start, end);
        
        returnValues[0] = edge;
        // Set route constraint
        List<Point> lineRouteConstraintPoints = line.getWaypoints();
        if (LineUtil.isStraight(line)) {
            if (source instanceof Edge) {
                points.set(0, oldStartPoint);
            }
            if (target instanceof Edge) {
                points.set(points.size() - 1, oldEndPoint);
            }
        } else if (line instanceof Curve && points.size() > 4) {
            // Add waypoints on curve constraint
            Point startPoint = points.get(1);
            Point endPoint = points.get(points.size() - 2);
            lineRouteConstraintPoints.add(startPoint);
            lineRouteConstraintPoints.add(endPoint);
        } else {
            lineRouteConstraintPoints.addAll(points.subList(1, points.size() - 1));
        }
        
        // Set start anchor
        if (source instanceof Edge || !(startAnchor instanceof RatioAnchor)) {
            returnValues[1] = startAnchor;
        }
        
        // Set end anchor
        if (target instanceof Edge || !(endAnchor instanceof RatioAnchor)) {
            returnValues[2] = endAnchor;
        }
        
        returnValues[3] = line;
        return returnValues;
    }
    
    /**
     * With a DirectedRightAngleLine, a boundary shape gets the start side anchor and a real shape
     * the end side anchor; with other lines a boundary shape gets no anchor and a real shape gets
     * a provider anchor at p.
     */
    private AnchorConstraint selectAnchor(LineConstraint cp, DiagramElement de, Point p, SideAnchor start, SideAnchor end) {
        if (de instanceof SCDLSystemBoundaryShape) {
            if (cp instanceof DirectedRightAngleLine) {
                return start;
            } else {
                return null;
            }
        } else {
            if (cp instanceof DirectedRightAngleLine) {
                return end;
            } else {
                return AnchorConstraintProvider.createAnchorConstraint(cp, de, p);
            }
        }
    }
    
    /**
     * Straightens p1-p2 along its main axis, moves the end on the real shape onto the box, and
     * stores the gap to the other point in one coordinate of location. The sign of that gap picks
     * the sides, and the shape anchor's position is the line's offset along its side divided by
     * the side's length. Both coordinates then shift by -7.
     */
    private void layoutEndpoints(SCDLShape source, SCDLShape target, Point2D p1, Point2D p2, Position location, SideAnchor start,
             SideAnchor end, Bounds targetBounds) {
        // Only one coordinate of location is given a value per call; the other keeps what create()
        // created it with before the shift by d below.
        boolean horizontal = isHorizontal(p1, p2);
        net.dalvavo.golf.geom2D.Rectangle2D rec = GeometryConverter.toRegion(targetBounds);
        if (!(source instanceof SCDLSystemBoundaryShape)) {
            // Example, with the source as the real shape and box (0,0) size 100x50: p1=(100,20)
            // and p2=(160,22) is horizontal; p2 becomes (160,20), and with the box hit at (100,20)
            // location x is 60, which gives LEFT and RIGHT, an end position of 20/50 = 0.4, and a
            // final x of 53.
            if (horizontal) {
                p2.y = p1.y;
                
                Point2D pt = rec.intersectSegment(p2.x, p2.y, p1.x, p1.y);
                p1.setLocation(pt.x, pt.y);
                
                location.setX(p2.x - p1.x);
            } else {
                p2.x = p1.x;
                
                Point2D pt = rec.intersectSegment(p2.x, p2.y, p1.x, p1.y);
                p1.setLocation(pt.x, pt.y);
                
                location.setY(p2.y - p1.y);
            }
        } else {
            if (horizontal) {
                p1.y = p2.y;
                
                Point2D pt = rec.intersectSegment(p1.x, p1.y, p2.x, p2.y);
                p2.setLocation(pt.x, pt.y);
                
                location.setX(p1.x - p2.x);
            } else {
                p1.x = p2.x;
                
                Point2D pt = rec.intersectSegment(p1.x, p1.y, p2.x, p2.y);
                p2.setLocation(pt.x, pt.y);                
                
                location.setY(p1.y - p2.y);
            }
        }
        
        start.setPosition(.5d);
        
        if (horizontal) {
            start.setSide(location.getX() > 0 ? SideKind.LEFT : SideKind.RIGHT);
            end.setSide(location.getX() > 0 ? SideKind.RIGHT : SideKind.LEFT);
            // In the first branch p1 lies on the box; in the second it has the same y as the point
            // on the box, so both measure the same offset.
            end.setPosition((p1.y - rec.getMinY()) / rec.getHeight());
        } else {
            start.setSide(location.getY() > 0 ? SideKind.TOP : SideKind.BOTTOM);
            end.setSide(location.getY() > 0 ? SideKind.BOTTOM : SideKind.TOP);
            end.setPosition((p1.x - rec.getMinX()) / rec.getWidth());
        }
        double d = 7;
        location.setX(location.getX() - d);
        location.setY(location.getY() - d);
    }
    
    /**
     * Ties count as vertical: (0,0) to (5,5) gives false.
     */
    private boolean isHorizontal(Point2D p1, Point2D p2) {
        return Math.abs(p1.getX() - p2.getX()) > Math.abs(p1.getY() - p2.getY());
    }
    
    /**
     * Compares keys with equals, so a uuid equal in content finds its entry; the uuid must be
     * non-null. The cost grows with the size of the map.
     */
    private SCDLModelElement findElementByUuid(String uuid, Map<String, EObject> idToModel) {
        for (String key : idToModel.keySet()) {
            if (uuid.equals(key)) {
                return (SCDLModelElement) idToModel.get(key);
            }
        }
        return null;
    }

    /**
     * Falls back to a new Requirement holding the id, name and text of the first type entry with
     * that uuid. That Requirement is neither mapped nor attached, so shapeFor gives it a boundary
     * shape. Null when no entry matches.
     */
    private SCDLModelElement findOrBuildElement(String uuid, XMLType type, Map<String, EObject> idToModel) {
        SCDLModelElement modelElement = findElementByUuid(uuid, idToModel);
        if (modelElement != null) {
            return modelElement;
        }
        for (XMLBasicTypeProperties properties : type.getRequirementOrElementOrRequirementGroup()) {
            if (!(properties instanceof XMLBasicTypeProperties)) {
                continue;
            }
            if (!uuid.equals(properties.getUuid())) {
                continue;
            }
            Requirement requirement = SCDLFactory.eINSTANCE.createRequirement();
            requirement.setId(properties.getId());
            requirement.setName(properties.getName());
            requirement.setDescription(properties.getText());
            return requirement;
        }
        return null;
    }

    /**
     * True when a requirement entry whose uuid equals either end has type ExternalRequirement;
     * element, group and constraint entries are not checked.
     */
    private boolean isExternalInteraction(XMLInteraction interaction, XMLType type) {
        String sourceUuid = interaction.getSourceUuid();
        String targetUuid = interaction.getTargetUuid();
        return type.getRequirementOrElementOrRequirementGroup().stream()
                .filter(p -> p instanceof XMLRequirement)
                .filter(p -> Objects.equals(p.getUuid(), sourceUuid)
                        || Objects.equals(p.getUuid(), targetUuid))
                .map(p -> (XMLRequirement) p)
                .anyMatch(p -> EXTERNAL_REQUIREMENT_TYPE.equals(p.getType()));
    }
    
    /**
     * Empty when the relation has no points, which each caller rejects as fewer than two; a point
     * missing x or y reads that coordinate as 0.
     */
    private List<Point> readPoints(XMLBasicRelationProperties relation) {
        List<Point> points = new ArrayList<>();
        if (!relation.isSetPoints() || !relation.getPoints().isSetPoint()) {
            return points;
        }
        XMLPoints xmlPoints = relation.getPoints();
        for (XMLPoint xmlPoint : xmlPoints.getPoint()) {
            double x = xmlPoint.isSetX() ? xmlPoint.getX().doubleValue() : 0;
            double y = xmlPoint.isSetY() ? xmlPoint.getY().doubleValue() : 0;
            points.add(DCFactory.eINSTANCE.createPoint(x, y));
        }
        return points;
    }
}
