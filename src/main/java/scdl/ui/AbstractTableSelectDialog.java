/*
 * Base of the export dialogs. The constructor reads the saved report path, template choice and
 * template path from Preferences and builds the shared fields. It then asks the subclass for the
 * title, the table border, extra form rows and the button panel. Every button and radio created
 * here reports to actionPerformed, which tells them apart by action command. Depending on the
 * command it toggles the template fields, fills a path through a file chooser, or closes the
 * dialog.
 */
package scdl.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.dalvavo.golf.widget.FileChooser;
import net.dalvavo.golf.widget.FileFilterSelector;
import net.dalvavo.jomt.jutil.FileChooserFactory;
import net.dalvavo.jomt.jview.RowLayout;

import org.eclipse.emf.edit.domain.EditingDomain;

/**
 * A dialog that exports to a file through a template: the export path with a browse button, the
 * choice of the default or a custom template, the subclass's form rows and buttons. The fields
 * start from the last export's settings.
 */
public abstract class AbstractTableSelectDialog extends JDialog implements ActionListener {

    private static final long serialVersionUID = 1L;

    protected final JRadioButton defaultTemplateButton;

    protected final JRadioButton customTemplateButton;

    protected final JTextField templatePathField;

    protected final JTextField exportPathField;

    protected final JButton templateBrowseButton;

    private final EditingDomain domain;

    public AbstractTableSelectDialog(JFrame parent, EditingDomain domain, boolean modal) {
        super(parent, modal);
        this.domain = domain;
        // This call and the abstract calls below run from the constructor, before the subclass's
        // own fields are initialised, so their overrides must not rely on those fields.
        setTitle(getDialogTitle());
        Preferences prefs = Preferences.instance;
        // Preferences may answer null, and Objects.toString turns that into an empty field.
        exportPathField = new JTextField(Objects.toString(prefs.getString("requirement.report.path"), ""), 30);
        defaultTemplateButton = radio("ui.export_requirement_dialog.default_template.label", "DefaultTemplate");
        customTemplateButton = radio("ui.export_requirement_dialog.custom_template.label", "CustomTemplate");
        ButtonGroup templates = new ButtonGroup();
        templates.add(defaultTemplateButton);
        templates.add(customTemplateButton);
        // A missing key means the default template; otherwise Boolean.parseBoolean decides. For
        // example, "TRUE" selects the default template, while "yes" or "false" selects the custom
        // one.
        String useDefault = prefs.getString("requirement.template.use_default");
        (useDefault == null || Boolean.parseBoolean(useDefault) ? defaultTemplateButton : customTemplateButton)
                .setSelected(true);
        templatePathField = new JTextField(Objects.toString(prefs.getString("requirement.template.path"), ""), 30);
        templateBrowseButton = button("BrowseTemplate");
        // Must run after both templatePathField and templateBrowseButton exist, because it enables
        // them from the custom radio's state.
        updateTemplateFields();

        RowLayout layout = new RowLayout();
        JPanel form = new JPanel(layout);
        // The titled border appears only when the subclass reports a table selection.
        if (hasTableSelection()) {
            form.setBorder(BorderFactory.createTitledBorder(getTableTitle()));
        }
        // Each add registers the component's cell with the RowLayout before adding it to the
        // panel, which keeps the layout and the panel in step.
        add(layout, form, new JLabel(localize("ui.export_requirement_dialog.export_path.label")), 2, 1, false);
        add(layout, form, exportPathField, 3, 10, false);
        add(layout, form, button("BrowseExport"), 4, 1, true);
        add(layout, form, defaultTemplateButton, 2, 1, true);
        addFormComponents(layout, form);
        getContentPane().add(form, BorderLayout.CENTER);
        // A button in this panel that uses the command "Close" and has this dialog as its listener
        // closes the dialog through actionPerformed.
        getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
        pack();
    }

    protected abstract JPanel createButtonPanel();

    protected abstract String getTableTitle();

    protected abstract String getTableSelectCommand();

    protected abstract boolean hasTableSelection();

    protected abstract String getDialogTitle();

    /** Adds (unless all is set) and selects the filter of the exported file type. */
    protected abstract void addFileFilter(FileFilterSelector fileFilter, boolean all);

    /** Adds the subclass's rows after the template choice. */
    protected abstract void addFormComponents(RowLayout layout, JPanel pane);

    public EditingDomain getDomain() {
        return domain;
    }

    protected String localize(String key) {
        return AppUtil.getResourceBundle().getString(key);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A command not handled below does nothing, so a subclass that overrides this method must
        // pass these commands on to super.
        String command = e.getActionCommand();
        if ("DefaultTemplate".equals(command) || "CustomTemplate".equals(command)) {
            // Either radio re-evaluates the enabled state, since the ButtonGroup has just switched
            // the selection.
            updateTemplateFields();
        } else if ("BrowseExport".equals(command)) {
            // The export path uses a save dialog; the template path below uses an open dialog.
            browse(exportPathField, true);
        } else if ("BrowseTemplate".equals(command)) {
            browse(templatePathField, false);
        } else if ("Close".equals(command)) {
            dispose();
        }
    }

    private void updateTemplateFields() {
        templatePathField.setEnabled(customTemplateButton.isSelected());
        templateBrowseButton.setEnabled(customTemplateButton.isSelected());
    }

    private void browse(JTextField field, boolean save) {
        // A new chooser is made for each call, and the subclass's addFileFilter receives all set
        // to false, so it adds and selects its filter.
        FileChooser chooser = FileChooserFactory.getInstance().create(null, getDialogTitle());
        addFileFilter(chooser, false);
        // If the user cancels, the field keeps its text; on approval it gets the chosen file's
        // full path.
        if (save ? chooser.showSaveDialog() : chooser.showOpenDialog()) {
            field.setText(chooser.getSelectedFile().getPath());
        }
    }

    private JRadioButton radio(String key, String command) {
        JRadioButton radio = new JRadioButton(localize(key));
        radio.setActionCommand(command);
        radio.addActionListener(this);
        return radio;
    }

    private JButton button(String command) {
        // Every browse button gets the same label, so only the action command tells them apart.
        JButton button = new JButton(localize("ui.button.browse.label"));
        button.setActionCommand(command);
        button.addActionListener(this);
        return button;
    }

    private static void add(RowLayout layout, JPanel pane, Component component, int column, double weight,
            boolean lastInRow) {
        layout.addCell(component, column, weight, lastInRow);
        pane.add(component);
    }
}
