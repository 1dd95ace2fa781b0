package com.zallabex.diveassist;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.spectre.SpectreError;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.grammars.DiveGrammar;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** DiveAssist driving the diveassist stand-in (stubs/bin/diveassist) as the connector starts it. */
class DiveAssistStandInTest {

    @TempDir
    Path dir;

    private DiveAssist da;

    @BeforeEach
    void start() {
        // The constructor asks for the version and fails unless the engine answers internal version 8.
        da = new DiveAssist(Path.of("stubs/bin/diveassist").toAbsolutePath().toString(), Locale.US, "", "test", true, 60);
        da.connectLocal("stubs/bin", "", "test", "0.1");
    }

    @AfterEach
    void stop() {
        da.close();
    }

    private static DiveGrammar.Dive dive(Path csv) {
        ExprGen g = new ExprGen();
        DiveGrammar.TextInput input = new DiveGrammar.TextInput();
        input.pathsAppend(csv.toString());
        DiveGrammar.InlineCplan cplan = new DiveGrammar.InlineCplan();
        cplan.inputsAppend(input);
        DiveGrammar.SummaryWindow w = new DiveGrammar.SummaryWindow();
        w.dimensionsAppend("Region");
        DiveGrammar.WindowColumn units = new DiveGrammar.WindowColumn("Units");
        units.setExpression(g.call("sum", g.call("value", g.literal("Units"))));
        DiveGrammar.WindowColumn rows = new DiveGrammar.WindowColumn("Rows");
        rows.setExpression(g.call("count"));
        w.columnsAppend(units);
        w.columnsAppend(rows);
        DiveGrammar.Dive dive = new DiveGrammar.Dive();
        dive.setCplan(cplan);
        dive.operationsAppend(w);
        return dive;
    }

    @Test
    void startsOnTheStandInAndIsOpen() {
        assertTrue(da.isOpen());
    }

    @Test
    void diveOverCsvGivesGroupedTotals() throws Exception {
        Path csv = Files.writeString(dir.resolve("sales.csv"), "Region,Units\nWest,4\nEast,3\nEast,5\n");
        try (DiveResult r = da.openDiveResult(dir.resolve("_").toString(), dive(csv))) {
            assertEquals(2, r.getRowCount());
            assertEquals(1, r.getDimensionCount());
            assertEquals(List.of("Region", "Units", "Rows"), List.of(r.getColumnName(0), r.getColumnName(1), r.getColumnName(2)));
            List<List<DisplayCell>> cells = r.display(0, 2, 0, 3);
            assertEquals(List.of("East", "West"), List.of(cells.get(0).get(0).toString(), cells.get(0).get(1).toString()));
            assertEquals(8.0, cells.get(1).get(0).asDouble());
            assertEquals(4.0, cells.get(1).get(1).asDouble());
            assertEquals(2.0, cells.get(2).get(0).asDouble());
        }
    }

    @Test
    void missingFileIsASpectreError() {
        Path missing = dir.resolve("missing.csv");
        SpectreError e = assertThrows(SpectreError.class, () -> da.openDiveResult(dir.resolve("_").toString(), dive(missing)));
        assertTrue(e.getMessage().contains(missing.toString()), e.getMessage());
        assertTrue(da.isOpen());
    }
}
