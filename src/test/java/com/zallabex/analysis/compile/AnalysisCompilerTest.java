/*
 * Checks that compiling an analysis table whose source chain loops back on itself fails with a
 * circular dependency error. The getter gives each path a table whose source points at the other
 * file, so a.at and b.at refer to each other without end.
 */
package com.zallabex.analysis.compile;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.spectre.filesystem.LocalFilesystem;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.AnalysisTableFile;
import com.zallabex.spectre.grammars.GrammarUtils;
import com.zallabex.springboard.util.DiError;
import com.zallabex.springboard.util.PropUiEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class AnalysisCompilerTest {

    /**
     * IOException is wrapped in UncheckedIOException so the helper can be called inside the getter
     * lambda.
     */
    private static AnalysisTableFile table(String text) {
        try {
            return GrammarUtils.parseSdlTagFile(text, "<table>", "analysis table", AnalysisTableFile.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    void tableSourcesThatLoopBackFail() {
        // a.at takes its source from b.at, which takes it from a.at again
        AnalysisTableFile top = table("analysis-table {\n source {\n  path \"a.at\"\n }\n}\n");
        // A path ending in a.at gets a table sourced from b.at, and any other path gets one
        // sourced from a.at.
        SourceManager.SourceTableGetter getter = path -> table("analysis-table {\n source {\n  path \""
                + (path.toString().endsWith("a.at") ? "b.at" : "a.at") + "\"\n }\n}\n");
        // The error is expected during construction, before any other method is called.
        DiError e = assertThrows(DiError.class, () -> new AnalysisCompiler(null, LocalFilesystem.FILESYSTEM,
                LocalFilesystem.FILESYSTEM.path("/data/top.at"), null, getter, null, top,
                new PropUiEnvironment(new JSONObject()), new AnalysisCompilerOptions()));
        assertTrue(e.getMessage().contains("circular dependency"), e.getMessage());
    }
}
