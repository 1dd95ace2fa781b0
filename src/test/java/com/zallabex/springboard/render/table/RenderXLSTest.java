/*
 * Renders a Springboard table to XLSX end to end. Before each test, a four-row CSV is written into
 * a temporary directory and a DiveAssist is connected locally from stubs/bin. Each test parses
 * table SDL, compiles it against a SourceManager, runs the queries, composes and renders through
 * SXSSFOutput, then reopens the bytes with Apache POI to check labels, values and fonts. Compile
 * problems come back in CompiledTableFile.errors rather than as exceptions, which the last test
 * relies on.
 */
package com.zallabex.springboard.render.table;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.diveassist.DiveAssist;
import com.zallabex.output.xls.SXSSFOutput;
import com.zallabex.output.xls.XLSOutput;
import com.zallabex.spectre.filesystem.GenericPath;
import com.zallabex.spectre.filesystem.LocalFilesystem;
import com.zallabex.spectre.grammars.GrammarUtils;
import com.zallabex.spectre.grammars.SpringboardGrammar.SpringboardTableFile;
import com.zallabex.springboard.compile.table.CompiledTableFile;
import com.zallabex.springboard.compile.table.TableFileCompiler;
import com.zallabex.springboard.compose.table.TableFileComposer;
import com.zallabex.springboard.data.runner.QueryResults;
import com.zallabex.springboard.data.runner.QueryRunner;
import com.zallabex.springboard.data.source.SourceManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RenderXLSTest {

    @TempDir
    Path dir;

    private DiveAssist da;

    @BeforeEach
    void start() throws Exception {
        // East appears twice, so its Units total 3 + 5 = 8 once the dive groups by Region.
        Files.writeString(dir.resolve("sales.csv"), "Region,Units\nWest,4\nEast,3\nEast,5\nNorth,1\n");
        // The executable path is made absolute.
        da = new DiveAssist(Path.of("stubs/bin/diveassist").toAbsolutePath().toString(), Locale.US, "", "test");
        da.connectLocal("stubs/bin", "", "test", "0.1");
    }

    @AfterEach
    void stop() {
        // Each test gets its own DiveAssist, closed here.
        da.close();
    }

    /** A table of Units by Region, its dive sorted by the given dimension, reversed. */
    private static SpringboardTableFile table(String sortDimension) throws Exception {
        // The same table with nothing added to cell-defaults.
        return table(sortDimension, "");
    }

    /** The same table, with the given tags added to its cell-defaults. */
    private static SpringboardTableFile table(String sortDimension, String cellDefaults) throws Exception {
        // sortDimension goes into the sort tag with reverse=true, and cellDefaults goes inside
        // cell-defaults after its data block. "<table>" is the name used in error messages.
        return GrammarUtils.parseSdlTagFile("springboard-table {\n"
                + " definitions {\n  sources {\n   file \"source\" {\n    path \"sales.csv\"\n   }\n  }\n }\n"
                + " specification {\n  cell-defaults {\n   data {\n    source \"source\"\n   }\n" + cellDefaults + "  }\n"
                + "  rows {\n   header {\n    row \"head\" {\n     display {\n      label\n     }\n    }\n   }\n"
                + "   dive \"dive\" {\n    children {\n     row \"data\"\n    }\n"
                + "    dimensions {\n     dimension \"Region\"\n    }\n"
                + "    operations {\n     sort {\n      dimension \"" + sortDimension + "\" reverse=true\n     }\n    }\n   }\n  }\n"
                + "  columns {\n   column \"dim:Region\" {\n    label \"Region\"\n    display {\n     label\n    }\n   }\n"
                + "   column \"col:Units\" {\n    label \"Units\"\n    data {\n     measure \"Units\"\n    }\n   }\n  }\n"
                + " }\n}\n", "<table>", "springboard table", SpringboardTableFile.class);
    }

    private GenericPath ref() {
        // A path for table.sbt in the temporary directory next to sales.csv; the file itself is
        // never written.
        return LocalFilesystem.FILESYSTEM.path(dir.resolve("table.sbt").toString());
    }

    private CompiledTableFile compile(SpringboardTableFile file) {
        // Both the SourceManager and the query run use the same reference path.
        return TableFileCompiler.compileTable(file, new SourceManager(da, LocalFilesystem.FILESYSTEM, ref(), null, null), null);
    }

    @Test
    void tableComposesAndRendersToXlsx() throws Exception {
        SpringboardTableFile file = table("Region");
        CompiledTableFile compiled = compile(file);
        // Any compile error fails here, and the list is shown.
        assertEquals(List.of(), compiled.errors);
        QueryResults results = QueryRunner.runQueries(da, ref(), compiled.queries.queryMap.getQueries());
        // The supplier builds the failure message only if the check fails.
        assertTrue(results.getErrors().isEmpty(), () -> results.getErrors().toString());

        TableFileComposer composer = new TableFileComposer(file, null, compiled.queries.queryIdsMap, results, Map.of());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the output after write releases the streaming workbook.
        try (XLSOutput xls = new SXSSFOutput("Data")) {
            RenderXLS.renderTableXLS(composer, xls, new RenderXLSOptions());
            xls.write(bytes);
        }

        List<String> labels = new ArrayList<>();
        List<Double> units = new ArrayList<>();
        try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(bytes.toByteArray()))) {
            // Row 0 is the header: its first cell is "Region" and it has no number, so it is
            // skipped for units.
            for (Row row : wb.getSheetAt(0)) {
                labels.add(row.getCell(0).getStringCellValue());
                if (row.getRowNum() > 0) units.add(row.getCell(1).getNumericCellValue());
            }
            assertEquals("Units", wb.getSheetAt(0).getRow(0).getCell(1).getStringCellValue());
        }
        // the dive's rows come sorted by Region, reversed
        assertEquals(List.of("Region", "West", "North", "East"), labels);
        // With reverse sorting, West, North, East pair with their totals 4, 1 and 3 + 5 = 8.
        assertEquals(List.of(4.0, 1.0, 8.0), units);
    }

    @Test
    void cellsOfOneColorShareOneFont() throws Exception {
        // A color in cell-defaults applies to every cell.
        SpringboardTableFile file = table("Region", "   style {\n    color \"#c00000\"\n   }\n");
        CompiledTableFile compiled = compile(file);
        assertEquals(List.of(), compiled.errors);
        QueryResults results = QueryRunner.runQueries(da, ref(), compiled.queries.queryMap.getQueries());
        TableFileComposer composer = new TableFileComposer(file, null, compiled.queries.queryIdsMap, results, Map.of());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (XLSOutput xls = new SXSSFOutput("Data")) {
            RenderXLS.renderTableXLS(composer, xls, new RenderXLSOptions());
            xls.write(bytes);
        }

        try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(bytes.toByteArray()))) {
            // the workbook's default font and one red font for all eight cells
            assertEquals(2, wb.getNumberOfFonts());
            // Row 3, cell 1 is East's Units value. FFC00000 is the color #c00000 with a leading FF
            // alpha.
            assertEquals("FFC00000", wb.getFontAt(wb.getSheetAt(0).getRow(3).getCell(1).getCellStyle().getFontIndex()).getXSSFColor().getARGBHex());
        }
    }

    @Test
    void sortByADimensionOutsideTheDiveIsACompileError() throws Exception {
        // Product is not one of the dive's dimensions, so compilation reports exactly one error
        // rather than throwing.
        CompiledTableFile compiled = compile(table("Product"));
        assertEquals(1, compiled.errors.size());
        assertTrue(compiled.errors.get(0).getMessage().contains("Sort dimension \"Product\" is not a dimension in this dive"),
                compiled.errors.get(0).getMessage());
    }
}
