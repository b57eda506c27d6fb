/*
 * Loads the plug-in's localized texts into public static fields using Eclipse NLS. The static
 * initializer runs once, when the class is first used. It passes the bundle name and this class to
 * NLS, which fills each field from the key of the same name. Code elsewhere reads the fields
 * directly.
 */
package scdl.ui;

import org.eclipse.osgi.util.NLS;

/**
 * The plug-in's texts, read from messages.properties.
 */
public class Messages extends NLS {

    /**
     * Each field name must match a key in the properties bundle exactly, so renaming a field means
     * renaming its key too. The fields stay public, static and non-final because NLS assigns them
     * by reflection when the class loads.
     */
    public static String ConvertSCDLElementJob_name;
    public static String ExportSCDLElementJob_name;
    public static String coexistence_target_name;
    public static String complete_create_template_file;
    public static String fail_create_template_file;
    public static String no_exists_import_xml_file_message;
    public static String no_refers_to_message;
    public static String no_stereotypes_message;
    public static String open_fail_import_xml_file_message;
    public static String projectview_allocation_requirement_tab_title;
    public static String projectview_allocation_tab_title;
    public static String projectview_base_tab_allocation_label;
    public static String projectview_base_tab_context_diagram_label;
    public static String projectview_base_tab_id_label;
    public static String projectview_base_tab_is_not_allocated_label;
    public static String projectview_base_tab_name_label;
    public static String projectview_base_tab_text_label;
    public static String projectview_base_tab_title;
    public static String projectview_base_tab_weight_label;
    public static String projectview_default_tab_title;
    public static String projectview_safety_goals_tab_name_label;
    public static String projectview_stereotype_tab_title;
    public static String requirement_pairing_name;
    public static String requirement_table_report_full_column_template_name;
    public static String requirement_table_report_template_name;
    public static String converter_cannot_convert_model_warning;
    public static String converter_mini_icon_not_found_warning;
    public static String converter_undefined_weight_warning;
    public static String save_fail_export_xml_file_message;
    public static String ui_asil_history_dialog_asil_label;
    public static String ui_asil_history_dialog_decomposition;
    public static String ui_asil_history_dialog_message_label;
    public static String ui_asil_history_dialog_opportunity_label;
    public static String ui_asil_history_dialog_override;
    public static String ui_asil_history_dialog_safety_goal;
    public static String ui_asil_history_dialog_title_label;
    public static String ui_asil_selection_dialog_selection_label;
    public static String ui_asil_selection_dialog_selection_requirement_label;
    public static String ui_asil_selection_dialog_title_label;
    public static String unsupported_format_import_xml_file_message;

    static {
        // The dotted bundle name refers to scdl/ui/messages.properties and its locale variants on
        // the class path. This runs before any field is read, so the fields are filled on first
        // access.
        NLS.initializeMessages("scdl.ui.messages", Messages.class);
    }

    /**
     * No instances are made; the class is only a holder for the static text fields.
     */
    private Messages() {
    }
}
