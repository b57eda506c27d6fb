/*
 * Background job that writes the project behind an editing domain to an XML file with JAXB. The
 * project is looked up once, from the domain's resource set, when the job is built. run wraps the
 * export in runExclusive, and the export reports progress in two halves around the write, turning
 * a JAXB DataBindingException into an error status.
 */
package scdl.ui;

import jakarta.xml.bind.DataBindingException;
import jakarta.xml.bind.JAXB;

import java.io.File;

import net.dalvavo.project.Project;
import net.dalvavo.project.ProjectUtil;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SCDLモデルをエクスポートするジョブ。
 */
public class ExportXmlJob extends AbstractProjectJob {

    private static final Logger LOG = LoggerFactory.getLogger(ExportXmlJob.class);
    private final File exportFile;
    private final Project project;


    /**
     * コンストラクタ。
     *
     * @param domain 対応するドメイン。
     * @param exportFile エクスポートファイル。
     */
    public ExportXmlJob(TransactionalEditingDomain domain, File exportFile) {
        super(domain, Messages.ExportSCDLElementJob_name);
        this.exportFile = exportFile;
        // The project is resolved here, once; writeXml uses this stored value and does not consult
        // the domain again.
        project = ProjectUtil.getProject(domain.getResourceSet());
    }

    @Override
    protected IStatus run(final IProgressMonitor monitor) {
        return runExclusive(() -> runExport(monitor));
    }

    /**
     * エクスポートを実行する。
     *
     * @param monitor 通知モニタ。
     * @return エクスポートの実行結果。
     */
    protected IStatus runExport(IProgressMonitor monitor) {
        // Of the 100 ticks, the first split(50) covers the write and the second marks it finished;
        // done() in finally closes the monitor on both success and failure.
        SubMonitor progress = SubMonitor.convert(monitor, 100);
        try {
            progress.split(50);
            writeXml(exportFile);
            progress.split(50);
            return Status.OK_STATUS;
        } catch (DataBindingException e) {
            LOG.error(Messages.save_fail_export_xml_file_message, e);
            return new Status(IStatus.ERROR, "<N/A>", Messages.save_fail_export_xml_file_message, e);
        } finally {
            progress.done();
        }
    }


    /**
     * ProjectExporter builds the exportable model from the stored project. JAXB.marshal writes it
     * to the file and reports marshalling or I/O failures as DataBindingException.
     */
    protected void writeXml(File exportFile) {
        ProjectExporter exporter = new ProjectExporter(project);
        JAXB.marshal(exporter.buildScdl(), exportFile);
    }
}
