package com.zallabex.i18n;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Exports all NetDiver strings in each language to an Excel spreadsheet with worksheet
 * containing all languages. This spreadsheet could in theory be returned to the language
 * translators, so that they can add translation suggestions for text not yet translated.
 *
 * Paths are relative to the current working directory, which is expected to be the project's
 * root folder.
 */
public class ExportStrings {
    /**
     * This path is relative to the working directory, so the tool must run from the project's root
     * folder.
     */
    private static String I18N_PATH = "./src/main/resources/com/zallabex/i18n/";

    /** File names (without path or extension) of all property files with string values for NetDiver. */
    private static List<String> MESSAGE_FILES = List.of(
            "Messages",
            "FormaMessages",
            "DivePortMessages",
            "NetDiverMessages"
    );

    /** ISO language codes for all non-English languages supported in NetDiver. */
    private static List<String> LANGUAGES = List.of(
            "da",       // Danish
            "de",       // German
            "es",       // Spanish
            "fr",       // French
            "it",       // Italian
            "ja",       // Japanese
            "nl",       // Dutch
            "pt",       // Portugese
            "sv",       // Swedish
            "zh"        // Chinese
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
            // Properties.load adds every entry through put, so this override sees the file's keys
            // in file order.
            Object old = super.put(key, value);

            // A key repeated in the file keeps its first position in order, while its value
            // becomes the last one read.
            if (old == null) {
                // We didn't have the key - add it to our list
                order.add((String)key);
            }

            return old;
        }
    }

    /**
     * Main method, for standalone use. Expects a single argument, an ISO language code or
     * "all".
     *
     * @param args  See above.
     */
    public static void main(String[] args) {
        try {
            if (args.length != 1)
                throw new RuntimeException("Expected one argument: a language tag (e.g. \"sv\"), or \"all\"");

            // Display name of the language(s) we'll be exporting
            String langName;

            // List of languages we'll be exporting
            List<String> languages;

            if (args[0].equals("all")) {
                // Export all languages
                langName = "All";
                languages = LANGUAGES;
            } else {
                // Only export a single language
                langName = Locale.forLanguageTag(args[0]).getDisplayLanguage();
                // langName is the language's display name in the JVM default locale; for example,
                // "sv" gives "Swedish" under an English locale. It names both the sheet and the
                // output file.
                languages = List.of(args[0]);
            }

            // Create a new Excel spreadsheet, that we'll write strings into
            try (XSSFWorkbook workbook = new XSSFWorkbook()) {
                // Apache POI data objects
                Sheet sheet;
                Row row;
                Cell cell;
                Font font;
                CellStyle base1Style;
                CellStyle base2Style;
                CellStyle headerStyle;
                CellStyle para1Style;

                // Create the sheet for all languages
                sheet = workbook.createSheet(langName);

                // Define various styles (a shaded style for the File and Key columns, a shaded
                // wrapping style for the final English column, and a wrapping style for translations)
                font = workbook.createFont();
                font.setBold(true);
                headerStyle = workbook.createCellStyle();
                headerStyle.setFont(font);
                headerStyle.setFillForegroundColor(IndexedColors.GREY_40_PERCENT.getIndex());
                headerStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

                // This is the shaded, top-aligned style for the File and Key columns; base2Style
                // copies it and adds wrapping for the English column.
                base1Style = workbook.createCellStyle();
                base1Style.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
                base1Style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
                base1Style.setVerticalAlignment(VerticalAlignment.TOP);

                base2Style = workbook.createCellStyle();
                base2Style.cloneStyleFrom(base1Style);
                base2Style.setWrapText(true);

                para1Style = workbook.createCellStyle();
                para1Style.setWrapText(true);
                para1Style.setVerticalAlignment(VerticalAlignment.TOP);

                // Build list of column headers
                List<String> columnNames = new ArrayList<>();
                // This order fixes the row layout below: File, Key, one column per language, then
                // English last. ImportStrings finds its columns by these header texts, so renaming
                // a header breaks the import.
                columnNames.add("File");
                columnNames.add("Key");
                for (String lang : languages)
                    columnNames.add(Locale.forLanguageTag(lang).getDisplayLanguage());
                columnNames.add("English");
                
                // Create the header row
                row = sheet.createRow(0);
                for (int i = 0; i < columnNames.size(); i++) {
                    cell = row.createCell(i);
                    cell.setCellValue(columnNames.get(i));
                    cell.setCellStyle(headerStyle);
                }

                // Write message bundle properties for each file
                int rowNum = 1;
                // Rows follow MESSAGE_FILES order and, within a file, the key order of the English
                // file. Keys that exist only in a translation file are never exported.
                for (String fileName : MESSAGE_FILES) {
                    // Load strings in English (our base language)
                    OrderedProperties enProps = readMessages(fileName, null);

                    // Load strings in each of the other languages
                    List<OrderedProperties> langPropsList = new ArrayList<>();
                    for (String lang : languages)
                        langPropsList.add(readMessages(fileName, lang));

                    // For each bundle key...
                    for (String key : enProps.order) {
                        // Create a new row starting with the File name and Key name (the
                        // translations and the English value follow)
                        row = sheet.createRow(rowNum++);

                        // col advances after every cell, so each row's cells line up with
                        // columnNames by position.
                        int col = 0;
                        cell = row.createCell(col++);
                        cell.setCellValue(fileName);
                        cell.setCellStyle(base1Style);
                        cell = row.createCell(col++);
                        cell.setCellValue(key);
                        cell.setCellStyle(base1Style);

                        // Add a cell for each language that we're exporting
                        for (OrderedProperties langProps : langPropsList) {
                            cell = row.createCell(col++);
                            // A key with no translation gives an empty cell, which the import
                            // treats as no translation.
                            cell.setCellValue(langProps.getProperty(key, ""));
                            cell.setCellStyle(para1Style);
                        }

                        // Finally add it to the English column
                        cell = row.createCell(col++);
                        // This is never null, since key comes from enProps' own key list.
                        cell.setCellValue(enProps.getProperty(key));
                        cell.setCellStyle(base2Style);
                    }
                }

                // Set the column width
                sheet.setColumnWidth(0, 256 * 20);
                // Widths are in units of 1/256 of a character, so 256 * 40 is 40 characters; the
                // File column above is 20.
                sheet.setColumnWidth(1, 256 * 40);
                // Every column from index 2 on, English included, is 60 characters wide when one
                // language is exported and 30 otherwise.
                int languageWidth = (languages.size() == 1 ? 60 : 30);
                for (int i = 2; i < columnNames.size(); i++)
                    sheet.setColumnWidth(i, 256 * languageWidth);

                // Set freeze pane
                sheet.createFreezePane(2, 1);

                // Set autofilter
                sheet.setAutoFilter(new CellRangeAddress(0, rowNum - 1, 0, columnNames.size() - 1));

                // Save the Excel spreadsheet
                Path xlsPath = Path.of(langName + ".xlsx");
                // The file is written to the working directory as <langName>.xlsx, such as
                // "Swedish.xlsx" or "All.xlsx", replacing any file of that name.
                try (OutputStream os = Files.newOutputStream(xlsPath)) {
                    workbook.write(os);
                }

                System.out.println("Strings exported to " + xlsPath.toAbsolutePath().normalize().toString());
            }
        } catch (Exception e) {
            // Exceptions, including an IOException from a missing properties file, print only
            // their message. Other Throwables print a stack trace. Both exit with status 1.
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
        // For example, ("Messages", "sv") gives I18N_PATH + "Messages_sv.properties", and a null
        // tag gives "Messages.properties".
        fileName += ".properties";

        // Read in Properties
        OrderedProperties props = new OrderedProperties();
        try (FileReader reader = new FileReader(fileName, StandardCharsets.UTF_8)) {
            props.load(reader);
        }

        // Return what we read in (in case caller wants to know the order keys were added)
        return props;
    }
}
