/*
 * Background job that writes the collected requirement rows into a report through ReportWriter,
 * starting from either the bundled default template or a template file the user supplied. run
 * wraps the work in runExclusive. exportTable calls resolveAndExport, which settles the output
 * path and calls writeReport, and it turns the three checked exception types into error statuses.
 * Only a successful export stores the template choice, template path and report path in
 * Preferences. RequirementInfo is the row type the dialog fills and this job passes on.
 */
package net.dalvavo.scdl.ui.view;

import scdl.ui.AbstractProjectJob;
import scdl.ui.AppUtil;
import java.util.ResourceBundle;
import scdl.ui.Messages;
import scdl.ui.Preferences;
import scdl.ui.ReportWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExportRequirementTableJob extends AbstractProjectJob {
    private static final Logger logger = LoggerFactory.getLogger(ExportRequirementTableJob.class);

    protected final String reportPath;
    protected final boolean useDefaultTemplate;
    protected final String templatePath;
    protected final List<RequirementInfo> requirements;
    /**
     * Set only for the default template, while templatePath is set only for a custom one. Exactly
     * one of the two is non-null, unless the resource lookup finds nothing.
     */
    protected final URL templateUrl;

    public ExportRequirementTableJob(TransactionalEditingDomain domain, String reportPath, boolean useDefaultTemplate,
            String templatePath, List<RequirementInfo> requirements) {
        super(domain, "Export Requirements");
        this.reportPath = reportPath;
        this.useDefaultTemplate = useDefaultTemplate;
        this.requirements = requirements;
        if (useDefaultTemplate) {
            templateUrl = getClass().getResource(Messages.requirement_table_report_template_name);
            this.templatePath = null;
        } else {
            templateUrl = null;
            this.templatePath = templatePath;
        }
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
        return runExclusive(() -> exportTable());
    }

    private IStatus exportTable() {
        try {
            resolveAndExport();
        } catch (FileNotFoundException e) {
            String message = getMessage("fail_to_export_requirement.message");// $NON-NLS-1$
            return new Status(IStatus.ERROR, "<N/A>", message, e);// $NON-NLS-1$
        } catch (IOException e) {
            String message = getMessage("fail_to_export_requirement_table.message");// $NON-NLS-1$
            return new Status(IStatus.ERROR, "<N/A>", message, e);// $NON-NLS-1$
        } catch (InvalidFormatException e) {
            String message = getMessage("fail_to_export_requirement.message");// $NON-NLS-1$
            return new Status(IStatus.ERROR, "<N/A>", message, e);// $NON-NLS-1$
        }

        // Reached only after a successful write. With the default template, templatePath is null,
        // and that null is what gets stored.
        String useDefault = String.valueOf(useDefaultTemplate);
        Preferences.instance.putString("requirement.template.use_default", useDefault);// $NON-NLS-1$
        Preferences.instance.putString("requirement.template.path", templatePath);// $NON-NLS-1$
        // last export path
        Preferences.instance.putString("requirement.report.path", reportPath);// $NON-NLS-1$

        return Status.OK_STATUS;
    }

    private boolean resolveAndExport() throws IOException, FileNotFoundException, InvalidFormatException {
        String file = reportPath;
        // A null or empty path falls back to the default file name in the user's home directory,
        // the same expression openExportedFile in the dialog uses.
        if (file == null || file.equals("")) {// $NON-NLS-1$
            file = System.getProperty("user.home") + File.separator + AppUtil.getDefaultFileName();// $NON-NLS-1$
        }
        logger.info("file: {}", file);// $NON-NLS-1$
        writeReport(file);
        // Failures surface as exceptions, so the returned value is always true.
        return true;
    }

    /**
     * Gives ReportWriter no extra rows and a single section map whose only key, requirements,
     * holds the whole row list in the order received. Both templateUrl and templatePath are
     * passed, one of them null.
     */
    private void writeReport(String file) throws InvalidFormatException, IOException {
        List<RequirementInfo> extraRows = new ArrayList<RequirementInfo>();
        List<Map<String, List<RequirementInfo>>> sections = new ArrayList<Map<String, List<RequirementInfo>>>();

        Map<String, List<RequirementInfo>> requirementSection = new HashMap<String, List<RequirementInfo>>();
        requirementSection.put("requirements", requirements);// $NON-NLS-1$

        sections.add(requirementSection);

        ReportWriter writer = new ReportWriter(file, templateUrl, templatePath);
        writer.write(extraRows, sections);
    }

    /**
     * Returns null when no resource bundle is available; a missing key makes getString throw
     * MissingResourceException.
     */
    protected static String getMessage(String key) {
        ResourceBundle messages = AppUtil.getResourceBundle();
        if (messages != null) {
            return messages.getString(key);
        }
        return null;
    }

    /**
     * One row of the requirement table. Every field starts as an empty string, so a getter returns
     * null only if its setter was given null.
     */
    public static class RequirementInfo {
        private String diagramPackage;
        private String diagramPackageFull;
        private String diagram;
        private String id;
        private String stereotype;
        private String name;
        private String text;
        private String weight;
        private String packageName;
        private String packageNameFull;
        private String element;
        private String elementFull;
        private String sourceRequirementIds;
        private String targetRequirementIds;

        public RequirementInfo() {
            diagramPackage = "";
            diagramPackageFull = "";
            diagram = "";
            id = "";
            stereotype = "";
            name = "";
            text = "";
            weight = "";
            packageName = "";
            packageNameFull = "";
            element = "";
            elementFull = "";
            sourceRequirementIds = "";
            targetRequirementIds = "";
        }

        public void setDiagram_package(String diagram_package) {
            this.diagramPackage = diagram_package;
        }

        public String getDiagram_package() {
            return this.diagramPackage;
        }

        public void setDiagram_package_full(String diagram_package_full) {
            this.diagramPackageFull = diagram_package_full;
        }

        public String getDiagram_package_full() {
            return this.diagramPackageFull;
        }

        public void setDiagram(String diagram) {
            this.diagram = diagram;
        }

        public String getDiagram() {
            return this.diagram;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return this.id;
        }

        public void setStereotype(String stereotype) {
            this.stereotype = stereotype;
        }

        public String getStereotype() {
            return this.stereotype;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return this.text;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        /**
         * The weight field is read through getLevel; there is no getWeight.
         */
        public String getLevel() {
            return this.weight;
        }

        public void setPackage_name(String package_name) {
            this.packageName = package_name;
        }

        public String getPackage_name() {
            return this.packageName;
        }

        public void setPackage_name_full(String package_name_full) {
            this.packageNameFull = package_name_full;
        }

        public String getPackage_name_full() {
            return this.packageNameFull;
        }

        public void setElement(String element) {
            this.element = element;
        }

        public String getElement() {
            return this.element;
        }

        public void setElement_full(String element_full) {
            this.elementFull = element_full;
        }

        public String getElement_full() {
            return this.elementFull;
        }

        public void setSource_requirement_ids(String source_requirement_ids) {
            this.sourceRequirementIds = source_requirement_ids;
        }

        public String getSource_requirement_ids() {
            return this.sourceRequirementIds;
        }

        public void setTarget_requirement_ids(String target_requirement_ids) {
            this.targetRequirementIds = target_requirement_ids;
        }

        public String getTarget_requirement_ids() {
            return this.targetRequirementIds;
        }

    }
}
