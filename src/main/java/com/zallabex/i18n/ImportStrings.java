package com.zallabex.i18n;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Imports NetDiver translation strings from an Excel spreadsheet matching the format of that
 * output by ExportStrings. This spreadsheet could in theory be returned from the translators
 * after adding translation suggestions for strings that were not previously translated.
 *
 * This script will update the i18n properties relative to the current working directory,
 * which is expected to be the project's root folder.
 */
public class ImportStrings {
    /**
     * This path is relative to the working directory; the files under it are both read and
     * overwritten.
     */
    private static String I18N_PATH = "./src/main/resources/com/zallabex/i18n/";

    /** File names (without path or extension) of all property files with string values for NetDiver. */
    private static List<String> MESSAGE_FILES = List.of(
            "Messages",
            "FormaMessages",
            "DivePortMessages",
            "NetDiverMessages"
    );

    /**
     * Simple subclass of Properties that keeps track of the order in which keys were added.
     */
    private static class OrderedProperties extends Properties {
        /** List of keys, in the order they were added to the Properties object. */
        public List<String> order = new ArrayList<>();

        /**
         * Adds or updates a key/value pair to the Properties object. Keeps track of the
         * order in which keys were added.
         *
         * @param key   the key to be placed into this property list
         * @param value the value corresponding to key
         * @return      the previous value of the key, or null if it had none
         */
        @Override
        public synchronized Object put(Object key, Object value) {
            // Properties.load adds entries through put, so order starts out in file order.
            Object old = super.put(key, value);

            if (old == null) {
                // We didn't have the key - add it to our list
                order.add((String)key);
            }

            return old;
        }

        /**
         * This keeps order in step with the map. A key that is removed and later set again is
         * appended at the end of order.
         */
        @Override
        public synchronized Object remove(Object key) {
            // Remove from our ordered list
            order.remove(key);

            // Remove from the base Properties object
            return super.remove(key);
        }
    }

    /**
     * Main method, for standalone use. Expects two arguments: An ISO language code, and the
     * name of an Excel file containing strings.
     *
     * @param args  See above.
     */
    public static void main(String[] args) {
        // Properties files are written only after the whole sheet has been processed, so any
        // failure before the final loop leaves all of them untouched.
        try {
            // Apache POI data objects
            DataFormatter formatter = null;
            FormulaEvaluator evaluator = null;

            if (args.length != 2)
                throw new RuntimeException("Expected two arguments: a language tag (e.g. \"sv\") and the name of an Excel file");

            // Full name of the language we're importing
            String languageTag = args[0];
            // This must equal the language column header. ExportStrings writes that header as the
            // display name in the default locale, so export and import need the same JVM default
            // locale; for example, "sv" is "Swedish" under an English locale.
            String languageName = Locale.forLanguageTag(languageTag).getDisplayLanguage();

            // Name of the Excel file we'll be importing
            String xlsPath = args[1];

            // English and imported-language properties of each message file, keyed by lower-case file name
            Map<String, OrderedProperties> enPropsMap = new HashMap<>();
            // Both maps are keyed in lower case so the spreadsheet's File column matches
            // regardless of case.
            Map<String, OrderedProperties> langPropsMap = new HashMap<>();

            // Read in current message bundle properties for the language being imported, and English
            for (String fileName : MESSAGE_FILES) {
                // Load strings in English (our base language)
                enPropsMap.put(fileName.toLowerCase(), readMessages(fileName, null));

                // Load strings in the language we're importing
                langPropsMap.put(fileName.toLowerCase(), readMessages(fileName, languageTag));
            }

            // Open the Excel file we'll be importing
            try (Workbook workbook = WorkbookFactory.create(Path.of(xlsPath).toFile(), null, true)) {
                // Apache POI data objects
                Sheet sheet;
                List<String> cellValues;

                // Get the first tab of the Excel workbook
                sheet = workbook.getSheetAt(0);

                // Set up an Excel formatter for reading values out of cells
                formatter = new DataFormatter();
                // With the evaluator, formula cells yield their computed result as text rather
                // than the formula.
                evaluator = workbook.getCreationHelper().createFormulaEvaluator();

                // Parse the column header row
                List<String> headerValues = readRow(sheet.getRow(sheet.getFirstRowNum()), formatter, evaluator);
                // Headers are matched case-insensitively and may appear in any order. If a header
                // repeats, its last occurrence wins.
                int fileCol = -1;
                int keyCol = -1;
                int langCol = -1;
                int enCol = -1;
                for (int i = 0; i < headerValues.size(); i++) {
                    String colName = headerValues.get(i);
                    if (colName.equalsIgnoreCase("File"))
                        fileCol = i;
                    else if (colName.equalsIgnoreCase("Key"))
                        keyCol = i;
                    else if (colName.equalsIgnoreCase(languageName))
                        langCol = i;
                    else if (colName.equalsIgnoreCase("English"))
                        enCol = i;
                    else
                        System.err.println("WARNING: Unexpected column \"" + colName + "\"");
                }
                if (fileCol == -1)
                    throw new RuntimeException("Missing \"File\" column");
                if (keyCol == -1)
                    throw new RuntimeException("Missing \"Key\" column");
                if (langCol == -1)
                    throw new RuntimeException("Missing \"" + languageName + "\" column");
                if (enCol == -1)
                    throw new RuntimeException("Missing \"English\" column");

                // Read in all the data from the spreadsheet...
                for (int rowNum = sheet.getFirstRowNum() + 1; rowNum <= sheet.getLastRowNum(); rowNum++) {
                    // Fetch the row and parse the values into a list of strings (converting to a list
                    // of cells allows us to account for cells that were left blank)
                    // Note that the rows are numbered starting at zero in Apache POI, but starting 
                    // from 1 in Excel (i.e. in the "X###" references), so "rowNum + 1" is the correct
                    // row number for display in messages.
                    cellValues = readRow(sheet.getRow(rowNum), formatter, evaluator);
                    // A row POI never created comes back from readRow as an empty list. allMatch
                    // on an empty list is true, so such gaps are skipped below.
                    int displayRow = rowNum + 1;

                    // Discard completely empty rows
                    if (cellValues.stream().allMatch((s) -> s.isEmpty()))
                        continue;

                    // Pad in any blank cells at the end of the row, so they still appear as blank strings
                    while (cellValues.size() < headerValues.size())
                        cellValues.add("");

                    // Extract cell values at our key positions
                    String cellFile = cellValues.get(fileCol);
                    // readRow stops at the row's last stored cell. Without the padding above, a
                    // blank trailing translation or English cell would make get() throw.
                    String cellKey = cellValues.get(keyCol);
                    String cellLang = cellValues.get(langCol);
                    String cellEn = cellValues.get(enCol);

                    // Fetch existing English strings, for comparison
                    OrderedProperties enProps = enPropsMap.get(cellFile.toLowerCase());
                    OrderedProperties langProps = langPropsMap.get(cellFile.toLowerCase());

                    // Warn about unknown file IDs
                    if (enProps == null) {
                        // langProps is null exactly when enProps is, because both maps hold the
                        // same keys, so this check guards both.
                        System.err.println("WARNING: Ignoring unexpected File ID \"" + cellFile + "\" on row " + displayRow);
                        continue;
                    }

                    // Fetch the current value of this key in the language bundles
                    String enKeyValue = enProps.getProperty(cellKey);
                    String langKeyValue = langProps.getProperty(cellKey);

                    // Warn about unknown keys
                    if (enKeyValue == null) {
                        // Keys are matched case-sensitively against the English file. A key found
                        // only in the translation file is skipped here too.
                        System.err.println("WARNING: Ignoring unexpected key " + cellFile + "[" + cellKey + "] on row " + displayRow);
                        continue;
                    }

                    // Warn if the cell's English value differs from the English properties file
                    if (!enKeyValue.equals(cellEn)) {
                        // A mismatch is only reported; the translation is still imported.
                        System.err.println("WARNING: English mismatch at " + cellFile + "[" + cellKey + "] on row " + displayRow + ":");
                        System.err.println("  expected " + enKeyValue);
                        System.err.println("  got " + cellEn);
                    }

                    // Warn about paramaterized strings with possible un-escaped single quotes
                    if (cellLang.contains("{0}") && cellLang.matches("(?s).*(?<!')'(?!').*")) {
                        // MessageFormat treats a lone ' as the start of quoted text, so
                        // placeholders after it would not be filled. Only values containing "{0}"
                        // are checked. Every lone quote is doubled, so "l'{0}" becomes "l''{0}",
                        // and quotes already doubled are left alone.
                        System.err.println("WARNING: possible unescaped single quote in MessageFormat string:");
                        System.err.println("  " + cellKey + ": " + cellLang);
                        cellLang = cellLang.replaceAll("(?<!')'(?!')", "''");
                        System.err.println("  corrected: " + cellLang);
                    }

                    // If the translation string has changed, update it
                    if ((langKeyValue != null && langKeyValue.equals(cellLang)) || (langKeyValue == null && cellLang.isEmpty())) {
                        // Nothing changes if the value is the same, or if there is no key and the
                        // cell is empty. An existing empty value paired with an empty cell also
                        // ends here.
                        continue;
                    } else if (cellLang.isEmpty()) {
                        // String has been removed, so remove the key
                        System.err.println("Translation removed: " + cellFile + "[" + cellKey + "]");
                        // Deleting the key lets ResourceBundle fall back to the base English value
                        // at runtime.
                        langProps.remove(cellKey);
                    } else if ((langKeyValue == null || langKeyValue.isEmpty()) && cellLang.equals(cellEn)) {
                        // String has been added, but is the same as the English text in the spreadsheet
                        System.err.println("English-equivalent translation added: " + cellFile + "[" + cellKey + "]");
                        // The remaining branches all store the cell value and differ only in the
                        // message they log. A key new to this file is appended after the existing
                        // keys when written.
                        langProps.setProperty(cellKey, cellLang);
                    } else if ((langKeyValue == null || langKeyValue.isEmpty()) || langKeyValue.equals(enKeyValue)) {
                        // String has been added
                        System.err.println("Translation added: " + cellFile + "[" + cellKey + "]");
                        // This branch runs when there was no translation, or when the old
                        // translation equalled the current English text.
                        langProps.setProperty(cellKey, cellLang);
                    } else {
                        // String has been changed
                        System.err.println("Translation changed: " + cellFile + "[" + cellKey + "]");
                        langProps.setProperty(cellKey, cellLang);
                    }
                }
            }

            // Write out the message bundle properties for each file   
            for (String fileName : MESSAGE_FILES)
                writeMessages(fileName, languageTag, languageName, langPropsMap.get(fileName.toLowerCase()));
        } catch (RuntimeException e) {
            // Only RuntimeExceptions print just their message. Checked exceptions such as
            // IOException, and all other Throwables, print a stack trace. Every case exits with
            // status 1.
            System.err.println("ERROR: " + e.getMessage());
            System.exit(1);
        } catch (Throwable e) {
            e.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * Read in a property file, and return its keys and values.
     *
     * @param baseName      name of file without path, language or extension
     * @param languageTag   language tag (e.g. "en", "sv"), or null for base language
     * @return              set of keys and values read
     * @throws IOException  if the file doesn't exist or is not readable
     */
    private static OrderedProperties readMessages(String baseName, String languageTag) throws IOException {
        // Composite file name
        String fileName = I18N_PATH + baseName;

        // Format = <baseName>[_<language>].properties
        if (languageTag != null)
            fileName += "_" + languageTag;
        fileName += ".properties";

        // Read in Properties
        OrderedProperties props = new OrderedProperties();
        try (FileReader reader = new FileReader(fileName, StandardCharsets.UTF_8)) {
            props.load(reader);
        }

        // Return what we read in (in case caller wants to know the order keys were added)
        return props;
    }

    /**
     * Save a set of properties into a properties file.
     *
     * @param baseName      name of file without path, language or extension
     * @param languageTag   language tag (e.g. "en", "sv"), or null for base language
     * @param languageName  comment that should appear at the top of the file, indicating
     *                      what language the strings are in
     * @param props         set of keys and values to save
     * @throws IOException  if the file exists and is not writable
     */
    private static void writeMessages(String baseName, String languageTag, String languageName, OrderedProperties props) throws IOException {
        // Composite file name
        String fileName = I18N_PATH + baseName;

        // Format = <baseName>[_<language>].properties
        if (languageTag != null)
            fileName += "_" + languageTag;
        // The name matches readMessages, so the file read for this language is the one
        // overwritten. Comments and blank lines from the old file are lost, because load keeps
        // only entries. The new file gets the header below, CRLF line endings and UTF-8 text.
        fileName += ".properties";

        // Write out the file
        try (FileWriter writer = new FileWriter(fileName, StandardCharsets.UTF_8)) {
            // Write out the standard header line and comment lines
            writer.write(
                    "# This is the " + baseName + " file for " + languageName + "\r\n" +
                    "# See README.md for instructions.\r\n" +
                    "\r\n");

            // Write out all the keys in the order they were added
            for (String key : props.order)
                writer.write(encodePropertiesKey(key) + "=" + encodePropertiesValue(props.getProperty(key)) + "\r\n");
        }
    }

    /**
     * Encodes a properties key in the format expected in properties file. Note that this 
     * is a naive implementation compared to the full properties file format.
     * 
     * @param key   un-escaped key value
     * @return      string suitable for writing out to a file
     */
    private static String encodePropertiesKey(String key) {
        String encoded = "";

        // Escape the minimum set of characters needed for our keys
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            // These are the characters load reads as key terminators or escapes; for example, "a
            // b" is written as "a\ b".
            if (c == ' ' || c == '\\' || c == '=' || c == ':')
                encoded += "\\" + c;
            else
                encoded += c;
        }

        return encoded;
    }

    /**
     * Encodes a properties value in the format expected in properties file. Knows enough 
     * to escape common characters in our properties files, such as \r and \n.
     * 
     * @param value un-escaped value
     * @return      string suitable for writing out to a file
     */
    private static String encodePropertiesValue(String value) {
        // Non-ASCII characters are written unescaped, which works because readMessages reads the
        // file as UTF-8.
        String encoded = "";

        // If we start with a space, escape the start of the value, so that the reader 
        // doesn't see it as whitespace padding between the key and its value
        if (value.length() > 0 && value.charAt(0) == ' ')
            encoded = "\\";

        // Escape control characters
        for (int i = 0; i < value.length(); i++) {
            // Only a leading space needs escaping, since later spaces load unchanged. For example,
            // a value of space, "two", newline, "lines" is written as "\ two\nlines", and a
            // backslash is doubled, so C:\x becomes C:\\x.
            char c = value.charAt(i);
            if (c == '\r')
                encoded += "\\r";
            else if (c == '\n')
                encoded += "\\n";
            else if (c == '\t')
                encoded += "\\t";
            else if (c == '\\')
                encoded += "\\" + c;
            else
                encoded += c;
        }

        return encoded;
    }

    /**
     * Read in a row of Excel data, and return it as a list of formatted cell values.
     *
     * @param row       row to be parsed
     * @param formatter Excel formatter for converting cells to strings
     * @param evaluator formulator evaluator, passed to formatter
     * @return          list of formatted cell values
     */
    private static List<String> readRow(Row row, DataFormatter formatter, FormulaEvaluator evaluator) {
        List<String> list = new ArrayList<>();

        // A null row, such as one never written in the sheet, gives an empty list.
        if (row != null) {
            // getLastCellNum is one past the last cell index, and -1 for a row with no cells. The
            // loop therefore covers every cell and adds nothing for an empty row; blank or missing
            // cells format as empty strings.
            for (int i = 0; i < row.getLastCellNum(); i++)
                list.add(formatter.formatCellValue(row.getCell(i), evaluator));
        }
        // Return our cell values (an empty list if row is null)
        return list;
    }

}
