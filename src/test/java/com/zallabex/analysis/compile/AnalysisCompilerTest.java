package com.zallabex.analysis.compile;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.diveassist.DiveAssist;
import com.zallabex.spectre.filesystem.LocalFilesystem;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.AnalysisTableFile;
import com.zallabex.spectre.grammars.GrammarUtils;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.query.QueryIds;
import com.zallabex.springboard.data.runner.QueryResult;
import com.zallabex.springboard.util.DiError;
import com.zallabex.springboard.util.PropUiEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnalysisCompilerTest {

    private static AnalysisTableFile table(String text) {
        try {
            return GrammarUtils.parseSdlTagFile(text, "<table>", "analysis table", AnalysisTableFile.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    void analysisCompilesIntoItsDives(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("sales.csv"), "Region,Units\nWest,4\nEast,3\nEast,5\n");
        AnalysisTableFile top = table("analysis-table {\n source {\n  path \"sales.csv\"\n }\n"
                + " windows {\n  dive-window {\n   dimensions {\n    dimension \"Region\"\n   }\n"
                + "   columns {\n    column \"Units\"\n   }\n  }\n }\n}\n");
        DiveAssist da = new DiveAssist(Path.of("stubs/bin/diveassist").toAbsolutePath().toString(), Locale.US, "", "test");
        try {
            da.connectLocal("stubs/bin", "", "test", "0.1");
            AnalysisCompiler compiler = new AnalysisCompiler(da, LocalFilesystem.FILESYSTEM,
                    LocalFilesystem.FILESYSTEM.path(dir.resolve("top.at").toString()), null, null, null, top,
                    new PropUiEnvironment(new JSONObject()), new AnalysisCompilerOptions());
            try {
                CompiledAnalysis compiled = compiler.compile();
                assertEquals(List.of(), compiled.compileErrors);
                assertEquals(List.of(), compiled.queryErrors);
                assertInstanceOf(SpringboardGrammar.SpringboardTableFile.class, compiled.convertedFile);
                // the window's dive gives the regions, its cell dive the Units per region
                QueryResult regions = compiled.queryResults.getResult(
                        compiled.queryIdsMap.getInstruction("dive", List.of()).getQueryId(QueryIds.TYPE_DIVE));
                QueryResult units = compiled.queryResults.getResult(
                        compiled.queryIdsMap.getCell("data", "col:Units", List.of()).getQueryId(QueryIds.TYPE_TEXT));
                assertEquals(List.of("East", "West"), List.of(regions.get(0).toString(), regions.get(1).toString()));
                assertEquals(List.of(8.0, 4.0), List.of(units.get(0).asDouble(), units.get(1).asDouble()));
            } finally {
                compiler.close();
            }
        } finally {
            da.close();
        }
    }

    @Test
    void tableSourcesThatLoopBackFail() {
        // a.at takes its source from b.at, which takes it from a.at again
        AnalysisTableFile top = table("analysis-table {\n source {\n  path \"a.at\"\n }\n}\n");
        SourceManager.SourceTableGetter getter = path -> table("analysis-table {\n source {\n  path \""
                + (path.toString().endsWith("a.at") ? "b.at" : "a.at") + "\"\n }\n}\n");
        DiError e = assertThrows(DiError.class, () -> new AnalysisCompiler(null, LocalFilesystem.FILESYSTEM,
                LocalFilesystem.FILESYSTEM.path("/data/top.at"), null, getter, null, top,
                new PropUiEnvironment(new JSONObject()), new AnalysisCompilerOptions()));
        assertTrue(e.getMessage().contains("circular dependency"), e.getMessage());
    }
}
