/*
 * Fills an .xlsx template with bean data and saves it to the output file: write opens the template
 * from the URL or path, and for each sheet and each section entry calls fill, which finds the
 * first row holding a placeholder of that entry's key. That row becomes the first of as many rows
 * as there are beans, the rows below shift down, and replace swaps each matching placeholder for
 * the bean's property, which property reads through a getter. Entries are filled one after another
 * on the same sheet, so an earlier entry can shift a later entry's template row.
 */
package scdl.ui;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.UnsupportedFileFormatException;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Writes rows of beans into an .xlsx template. A template row whose cells hold placeholders
 * <code>${section.property}</code> is repeated once per bean of the section, each placeholder
 * replaced by the bean's property (read through its getter); the rows below move down.
 */
public class ReportWriter {

    /**
     * Group 1 is the section key and group 2 the property, both word characters only:
     * "${req.name}" gives "req" and "name", while a space or a second dot inside the braces stops
     * the match.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{(\\w+)\\.(\\w+)\\}");

    /**
     * Path the filled workbook is written to.
     */
    private final String file;

    private final URL templateUrl;

    private final String templatePath;

    /** The template is read from the URL if there is one, else from the path. */
    public ReportWriter(String file, URL templateUrl, String templatePath) {
        this.file = file;
        this.templateUrl = templateUrl;
        this.templatePath = templatePath;
    }

    /**
     * Fills the template's placeholder rows from the sections and saves the result to the file.
     * The templates have no place for extra rows, so extraRows is not written.
     */
    public void write(List<?> extraRows, List<? extends Map<String, ? extends List<?>>> sections)
            throws IOException, InvalidFormatException {
        // A URL takes precedence over the path; both resources close when the block ends, after
        // the output is saved.
        try (InputStream in = templateUrl != null ? templateUrl.openStream() : new FileInputStream(templatePath);
                XSSFWorkbook workbook = new XSSFWorkbook(open(in))) {
            // Every section entry is tried on every sheet, so a key fills one row in each sheet
            // that has its placeholder.
            for (Sheet sheet : workbook) {
                for (Map<String, ? extends List<?>> section : sections) {
                    for (Map.Entry<String, ? extends List<?>> rows : section.entrySet()) {
                        fill(sheet, rows.getKey(), rows.getValue());
                    }
                }
            }
            // The output file is only opened after all sheets are filled, so an exception while
            // filling leaves no file written.
            try (OutputStream out = new FileOutputStream(file)) {
                workbook.write(out);
            }
        }
    }

    /**
     * Turns POI's unsupported-format exception for input that is not an OOXML package into the
     * InvalidFormatException that write declares, keeping only its message.
     */
    private static OPCPackage open(InputStream in) throws IOException, InvalidFormatException {
        try {
            return OPCPackage.open(in);
        } catch (UnsupportedFileFormatException e) {
            throw new InvalidFormatException(e.getMessage());
        }
    }

    /**
     * Only the first row with a placeholder of this key is filled; returning right after also
     * keeps the loop from walking rows that fill has just added or shifted.
     */
    private static void fill(Sheet sheet, String key, List<?> beans) throws IOException {
        for (Row template : sheet) {
            List<Cell> cells = new ArrayList<>();
            template.forEach(cell -> {
                // Only string cells are checked, and a cell whose placeholders all belong to other
                // keys is not collected, so it is not written into the new rows.
                if (cell.getCellType() == CellType.STRING && hasPlaceholder(cell.getStringCellValue(), key)) {
                    cells.add(cell);
                }
            });
            if (!cells.isEmpty()) {
                fill(sheet, template, key, cells, beans);
                return;
            }
        }
    }

    /**
     * True when any placeholder in the text names the key, not only the first one.
     */
    private static boolean hasPlaceholder(String text, String key) {
        Matcher m = PLACEHOLDER.matcher(text);
        while (m.find()) {
            if (m.group(1).equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bean 0 goes into the template row itself, beans 1 and on into new rows right below it.
     */
    private static void fill(Sheet sheet, Row template, String key, List<Cell> cells, List<?> beans) throws IOException {
        int first = template.getRowNum();
        // Texts and styles are saved first because writing bean 0 overwrites the template cells
        // that the later rows are built from.
        List<String> texts = new ArrayList<>();
        List<CellStyle> styles = new ArrayList<>();
        cells.forEach(cell -> {
            texts.add(cell.getStringCellValue());
            styles.add(cell.getCellStyle());
        });
        // With no beans the template row is removed; the rows below are not shifted up.
        if (beans.isEmpty()) {
            sheet.removeRow(template);
            return;
        }
        // Makes room for beans.size() - 1 rows: with the template at row 5, the last row 9 and
        // three beans, rows 6 to 9 move to 8 to 11 and rows 6 and 7 are then created. When the
        // template is the last row there is nothing to move.
        if (beans.size() > 1 && first < sheet.getLastRowNum()) {
            sheet.shiftRows(first + 1, sheet.getLastRowNum(), beans.size() - 1);
        }
        for (int i = 0; i < beans.size(); i++) {
            Row row = i == 0 ? template : sheet.createRow(first + i);
            // New rows take the template's height; only the placeholder columns are written, so
            // other cells of the template row are not copied.
            row.setHeight(template.getHeight());
            for (int c = 0; c < cells.size(); c++) {
                int column = cells.get(c).getColumnIndex();
                Cell cell = row.getCell(column) != null ? row.getCell(column) : row.createCell(column);
                cell.setCellStyle(styles.get(c));
                cell.setCellValue(replace(texts.get(c), key, beans.get(i)));
            }
        }
    }

    private static String replace(String text, String key, Object bean) throws IOException {
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuilder result = new StringBuilder();
        while (m.find()) {
            String value = m.group(1).equals(key) ? property(bean, m.group(2)) : m.group();
            // quoteReplacement keeps a "$" or "\" in a property value from being read as a group
            // reference or an escape.
            m.appendReplacement(result, Matcher.quoteReplacement(value));
        }
        // Text after the last placeholder is kept: with key "req" and bean name "A", "${req.name}
        // of ${pkg.name}" becomes "A of ${pkg.name}".
        m.appendTail(result);
        return result.toString();
    }

    /** The property through its getter: "diagram_package" is read by getDiagram_package(). */
    private static String property(Object bean, String name) throws IOException {
        try {
            // Only the first letter is capitalised: "name" calls getName(), and getMethod finds
            // public getters only.
            Object value = bean.getClass()
                    .getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1)).invoke(bean);
            // A null property gives an empty text.
            return value == null ? "" : value.toString();
        } catch (ReflectiveOperationException e) {
            // Any reflective failure, a missing getter or one that throws, becomes an IOException
            // naming the property.
            throw new IOException("The template names an unknown column: " + name, e);
        }
    }
}
