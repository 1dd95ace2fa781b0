/*
 * Round-trips the Swedish translations through the export and import programs inside a temporary
 * copy of the project's bundles. It fills two Swedish bundles with values that exercise escaping
 * and loads all four as Properties. It then exports to a spreadsheet, empties the bundle files and
 * imports the spreadsheet back. The result must equal the original Properties, apart from one
 * value whose lone quote the import doubles.
 */
package com.zallabex.i18n;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.ProgramsTest;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** ExportStrings then ImportStrings, run from a copy of the project's bundles, give the translations back. */
class StringsRoundTripTest {

    /**
     * The bundles are checked in this order, and before[i] holds the Properties of BUNDLES.get(i).
     */
    private static final List<String> BUNDLES = List.of("Messages", "FormaMessages", "DivePortMessages", "NetDiverMessages");

    @TempDir
    Path root;

    private Properties load(Path i18n, String bundle) throws Exception {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(i18n.resolve(bundle + "_sv.properties"))) {
            p.load(r);
        }
        return p;
    }

    @Test
    void exportThenImportGivesTheSameProperties() throws Exception {
        // The programs read and write ./src/main/resources/com/zallabex/i18n/ of their working directory.
        Path i18n = Files.createDirectories(root.resolve("src/main/resources/com/zallabex/i18n"));
        // Copies every file, so the programs see the full set of project bundles, not only the
        // Swedish ones written below.
        try (var files = Files.list(Path.of("src/main/resources/com/zallabex/i18n"))) {
            for (Path f : files.toList())
                Files.copy(f, i18n.resolve(f.getFileName()));
        }
        // These values hold an escaped leading space, escaped newlines, a backslash, a tab,
        // non-ASCII letters and a quote before a placeholder. Each of these must survive both
        // programs.
        Files.writeString(i18n.resolve("Messages_sv.properties"),
                "error=Fel\nunknown=\\ Ok\u00e4nd\\nrad C:\\\\x\\tslut\ntmsg_week=v.'{0}\\nrad\n");
        Files.writeString(i18n.resolve("FormaMessages_sv.properties"),
                "error.json-request=Beg\u00e4ran kunde inte l\u00e4sas: {0}\nreq.not-logged-on=Logga in f\u00f6rst.\n");
        Properties[] before = new Properties[BUNDLES.size()];
        for (int i = 0; i < before.length; i++)
            before[i] = load(i18n, BUNDLES.get(i));

        String out = ProgramsTest.run(root, "com.zallabex.i18n.ExportStrings", "sv");
        // The program's output must begin with a line holding 0, and the spreadsheet must exist in
        // the working directory.
        assertTrue(out.startsWith("0\n") && Files.exists(root.resolve("Swedish.xlsx")), out);
        // The translations now stand only in the spreadsheet.
        for (String b : BUNDLES)
            Files.writeString(i18n.resolve(b + "_sv.properties"), "");

        out = ProgramsTest.run(root, "com.zallabex.i18n.ImportStrings", "sv", "Swedish.xlsx");
        assertTrue(out.startsWith("0\n"), out);
        // A lone quote in a placeholder string is doubled, also when the value spans lines.
        before[0].setProperty("tmsg_week", "v.''{0}\nrad");
        for (int i = 0; i < before.length; i++)
            assertEquals(before[i], load(i18n, BUNDLES.get(i)), BUNDLES.get(i));
    }
}
