package com.zallabex.diveline;

import com.zallabex.om.arr;
import com.zallabex.om.obj;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/*
 * Parse a delimited file
 */

class DelimitedParser {
    // Exposed
    int columnCount;
    /**
     * Set by both constructors and never resized afterwards.
     */
    String[] columnNames; // length == columnCount

    // Parsing data
    boolean allowQuotes;
    char delimiter;

    // Current parsing point
    String line;
    int fieldStart;		// First char in field
    int fieldEnd;		// One beyond last char
    int position;		// Start of next field
    int lineLength;		// Line length, for optimization
    boolean quotedField;	// Field needs unquoting

    // Construct from the first header line
    DelimitedParser(String initialLine, char delimiter, boolean allowQuotes) throws dlException_Process {
        // A zero-length line would otherwise parse as one empty field and yield a single unnamed
        // column.
        if(initialLine.length() == 0) {
            throw new dlException_Process("Empty column header line");
        }
        this.delimiter = delimiter;
        this.allowQuotes = allowQuotes;

        // Count the number of delimiters, thus of columns
        this.columnCount = 0;
        // The header is scanned twice. The first pass only counts fields to size the array, and
        // setLine() rewinds for the second pass.
        setLine(initialLine);
        while(nextField()) {
            this.columnCount++;
        }
        // Allocate space for all columns in total; set all values to null
        this.columnNames = new String[this.columnCount];
        setLine(initialLine);
        for(int i=0; nextField(); i++) {
            // Extract or make the column title string and store it separately
            if(quotedField) {
                this.columnNames[i] = unquoteField();
            } else {
                this.columnNames[i] = initialLine.substring(fieldStart, fieldEnd);
            }
        }
        clearLine();
    }

    // Open the dictionary with the given name.
    // Initializes data fields from main dictionary (just use what's needed).
    DelimitedParser(String dictionaryFilename) throws dlException_Process, dlException_Open, dlException_NotFound {
        // Delegates to the stream constructor; a missing file surfaces as dlException_NotFound.
        this(openDictionary(dictionaryFilename));
    }

    /**
     * Opens the dictionary.
     * @param name
     *      name of a dictionary file
     * @return
     *      a stream with data in the dictionary file
     * @throws dlException_NotFound
     *      if the dictionary wasn't found
     */
    private static InputStream openDictionary(String name) throws dlException_NotFound {
        try {
            return new FileInputStream(name);
        } catch (FileNotFoundException e) {
            throw new dlException_NotFound("Unable to open dictionary " + name);
        }
    }

    // Read appropriate info from a dictionary file given a stream
    DelimitedParser(InputStream in) throws dlException_Process, dlException_Open, dlException_NotFound {
        obj main = null;
        // Objects are read one after another and discarded until one named main (case-insensitive)
        // with the expected type appears.
        while(main == null) {
            try {
                // Read until we find the main object
                main = obj.read_obj(in);
            } catch (IOException e) {
                throw new dlException_Open("Unable to read dictionary: " + e.getMessage());
            }
            // Object type of the main dictionary object
            if(main.name.equalsIgnoreCase("main") && main.type == 1145652052) {
                break;
            }
            main = null;
        }
        // Only the string value fixed is rejected. A type of any other value or class is accepted.
        Object typeObj = main.get_attr_value("type");
        if(typeObj == null) {
            throw new dlException_Process("Unable to find type attribute in dictionary");
        }
        if(typeObj instanceof String) {
            String s = (String) typeObj;
            if(s.equalsIgnoreCase("fixed")) {
                throw new dlException_Process("Unable to handled fixed dictionaries");
            }
        }
        // Tab is the default. Only the first character of a string delimiter attribute is used,
        // and an empty or non-string attribute keeps the tab.
        delimiter = '\t';
        Object delimObj = main.get_attr_value("delimiter");
        if(delimObj != null) {
            if(delimObj instanceof String) {
                String s = (String) delimObj;
                if(s.length() > 0) {
                    delimiter = s.charAt(0);
                }
            }
        }
        Object columnsObj = main.get_attr_value("columns");
        if(columnsObj == null || !(columnsObj instanceof arr)) {
            throw new dlException_Process("Cannot find columns attribute in dictionary");
        }
        arr columns = (arr) columnsObj;
        columnCount = columns.get_num_elements();
        columnNames = new String[columnCount];
        for(int i=0; i<columnCount; ++i) {
            Object columnObj = columns.get_element(i);
            if(columnObj != null && columnObj instanceof obj) {
                obj column = (obj) columnObj;
                Object nameObj = column.get_attr_value("name");
                if(nameObj == null || !(nameObj instanceof String)) {
                    throw new dlException_Process("Cannot get name for column in dictionary");
                }
                columnNames[i] = (String) nameObj;
            } else {
                throw new dlException_Process("Cannot get columns element in dictionary");
            }
        }
        // Quoting is enabled only for commas. Any other delimiter leaves allowQuotes at its
        // default of false.
        if(delimiter == ',') {
            allowQuotes = true; // RFC 4180
        }
    }

    // Parse a string into its columns
    String[] parseFields(String line) throws dlException_Process {
        // A line must hold exactly columnCount fields. With 3 columns, a,b throws Too few. a,b,c,
        // throws Too many because the trailing delimiter yields a fourth, empty field.
        String[] fields = new String[columnCount];
        setLine(line);

        for(int i=0; i<columnCount; i++) {
            if(!nextField()) {
                throw new dlException_Process("Too few fields");
            }
            if(quotedField) {
                fields[i] = unquoteField();
            } else {
                fields[i] = line.substring(fieldStart, fieldEnd);
            }
        }
        if(nextField()) {
            throw new dlException_Process("Too many fields");
        }

        clearLine();
        return fields;
    }

    public String getColumnName(int index) {
        return columnNames[index];
    }

    // Start a new line by setting position to beginning
    private void setLine(String newLine) {
        line = newLine;
        position = 0;
        lineLength = line.length();
    }

    /**
     * Advance to the next field
     *
     * Upon return, the fields members contain:
     * <ul>
     * <li>fieldStart contains the index of the first character in the field</li>
     * <li>fieldEnd contains the index of the last character, exclusive</li>
     * <li>position contains the index just beyond the field's delimiter</li>
     * <li>quotedField contains true if the field has to be unquoted</li>
     * </ul>
     * @return
     *      false when there are no more fields
     * @throws dlException_Process
     *      if a quoted field has no closing quote
     */
    private boolean nextField() throws dlException_Process {
        int initialPosition;
        char c = 0;
        int end;

        // Return false at the end
        initialPosition = position;
        // position equals lineLength right after a trailing delimiter, which still yields one
        // final empty field: a, gives two fields, a gives one.
        if(position > lineLength) {
            return false;
        }
        // c keeps the first non-blank character, so leading blanks before an opening quote are
        // allowed.
        quotedField = false;

        // Skip leading white space
        for(fieldStart = position; fieldStart < lineLength; ++fieldStart) {
            c = line.charAt(fieldStart);
            if(c != ' ') {
                break;
            }
        }
        // Blank-only field at end of line. Moving position past the end makes the next call return
        // false.
        if(fieldStart >= lineLength) {
            // Empty field at end of line
            position = fieldStart + 1;	// Change outside loop to avoid spitting many nulls
            fieldEnd = fieldStart;
            return true;
        }

        end = fieldStart;

        // If the field is quoted, scan until closing quote & move to closing delimiter
        if(allowQuotes && c == '"') {
            // fieldStart skips the opening quote. When no quote is doubled, quotedField stays
            // false and the plain substring between the quotes is used, with inner blanks kept.
            fieldStart++;
            end = fieldStart;
            while(end < lineLength) {
                if(line.charAt(end) != '"') {
                    end++;
                    continue;
                }
                // Found a closing quote.  Eliminate quotes.
                fieldEnd = end;
                // Following delimiter required
                end++;
                if(end >= lineLength) {
                    // RFC 4180 requires a following delimiter, but let's be generous and allow a following end
                    position = lineLength+1;
                    return true;
                }
                c = line.charAt(end);
                if(c == delimiter) {
                    // Quoted field ended by delimiter
                    position = end + 1;
                    return true;
                }
                // Text after a closing quote stays in the field up to the next delimiter, and
                // unquoteField drops the lone quote: "ab"x gives abx.
                if(c != '"') {
                    break;
                }
                // Embedded quote, continue scanning
                quotedField = true;
                end++;
            }
            // No closing quote was found, or a doubled quote ended the line, for example "a"".
            if(end >= lineLength) {
                throw new dlException_Process("No closing quote");
            }
            quotedField = true;
        }

        // Advance to end of field or beginning of delimiter
        // Note that this does not handle multi-byte UTF-8 characters in the delimiter
        for(; end < lineLength; ++end) {
            if(line.charAt(end) == delimiter) {
                break;
            }
        }
        // Trim trailing blanks
        fieldEnd = end;
        // Leading blanks were skipped above, so " a b , " gives a b.
        while(fieldEnd > fieldStart && line.charAt(fieldEnd-1) == ' ') {
            fieldEnd--;
        }

        position = end + 1; // Ready to scan beyond delimiter

        return true;
    }

    // Process a field extracting quoted data
    // Return the unquoted field string
    private String unquoteField() {
        // Each quote is dropped and the character after it is kept as written, so a doubled quote
        // becomes one quote. A quote as the last character is dropped.
        StringBuffer buff = new StringBuffer(fieldEnd - fieldStart);
        for(int pos = fieldStart; pos < fieldEnd; ++pos) {
            char c = line.charAt(pos);
            if(c == '"') {
                // Skip the quote
                pos ++;
                if(pos < fieldEnd) {
                    c = line.charAt(pos);
                    buff.append(c);
                }
            } else {
                buff.append(c);
            }
        }
        return buff.toString();
    }

    // Let our client know that parsing is done for now
    private void clearLine() {
        // Releases the line. It is not cleared when parseFields throws.
        line = null;
    }

    @Override
    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append(this.columnCount + ":");
        for(int i=0; i<columnCount; ++i) {
            buff.append(this.columnNames[i]);
            if(i<this.columnCount-1) {
                buff.append(';');
            }
        }
        return buff.toString();
    }

    // Test by parsing the header line given on command line
    public static void main(String args[]) {
        try {
            DelimitedParser my = new DelimitedParser(args[0], ',', true);
            System.out.println(my);
        } catch(dlException e) {
            System.out.println("Exception happened");
        }
    }

    int getColumnCount() {
        return columnCount;
    }
}
