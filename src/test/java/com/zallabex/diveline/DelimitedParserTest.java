/*
 * Checks delimited-text reading on a small CSV with quoted commas, doubled quotes and one row
 * whose quote never closes. One test gives only the header line to the command-line entry point.
 * The other loads the whole file into a table, reads its columns and sorts it. It then loads the
 * file again with no tolerance for bad lines.
 */
package com.zallabex.diveline;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DelimitedParserTest {

    static final String CSV = "id, name ,\"note\"\n"
            + "1,\"Smith, Jo\",\"said \"\"hi\"\"\"\n"
            + "2,\"open,x\n"
            + "3,Lee,\n";

    @Test
    void mainPrintsTheParsedHeaderOfAFile(@TempDir Path dir) throws Exception {
        Path file = Files.writeString(dir.resolve("people.csv"), CSV);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(buf, true));
        try {
            DelimitedParser.main(new String[] { Files.readAllLines(file).get(0) });
        } finally {
            System.setOut(old);
        }
        // The header fields " name " and "\"note\"" come back trimmed and unquoted, after the
        // field count 3 and a colon.
        assertEquals("3:id;name;note", buf.toString().trim());
    }

    @Test
    void fileTableKeepsQuotedFieldsAndWarnsOnTheBadLine(@TempDir Path dir) throws Exception {
        Path file = Files.writeString(dir.resolve("people.csv"), CSV);
        dlFileTable table = new dlFileTable(file.toString(), ',', null, 1);

        assertEquals(2, table.getRowCount());
        assertEquals("name", table.getColumn(1).getName());
        dlFileColumn name = (dlFileColumn) table.getColumn(1), note = (dlFileColumn) table.getColumn(2);
        assertEquals("Smith, Jo", name.getString(0));
        assertEquals("said \"hi\"", note.getString(0));
        assertEquals("", note.getString(1));
        assertEquals("No closing quote on line 3 [2,\"open,x]", table.getParseWarnings()[0].getMessage());

        // Sorting by name moves whole rows.
        table.sort(1);
        // "Lee" sorts before "Smith, Jo", and the id column moves with it, so row 0 now holds id
        // 3.
        assertEquals("Lee", name.getString(0));
        assertEquals("3", ((dlFileColumn) table.getColumn(0)).getString(0));

        // With no bad line allowed, the load stops at the same line.
        dlException_Process e = assertThrows(dlException_Process.class,
                () -> new dlFileTable(file.toString(), ',', null, 0));
        assertEquals("No closing quote on line 3", e.getMessage());
    }
}
