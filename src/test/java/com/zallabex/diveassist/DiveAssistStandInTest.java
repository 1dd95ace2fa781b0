/*
 * Starts a DiveAssist on the stub executable before each test and closes it after each. The test
 * then checks how an engine error reaches the caller. It builds a dive whose inline cplan reads
 * one text input, points that input at a file that does not exist, and expects the open to fail
 * while the engine stays usable.
 */
package com.zallabex.diveassist;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.spectre.SpectreError;
import com.zallabex.spectre.grammars.DiveGrammar;
import java.nio.file.Path;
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
        // This runs only after the constructor's version check has passed, so every test starts
        // from an engine that was both started and connected.
        da.connectLocal("stubs/bin", "", "test", "0.1");
    }

    @AfterEach
    void stop() {
        da.close();
    }

    /** The engine's error answer comes back as a SpectreError, and the engine stays open. */
    @Test
    void missingFileIsASpectreError() {
        Path missing = dir.resolve("missing.csv");
        DiveGrammar.TextInput input = new DiveGrammar.TextInput();
        input.pathsAppend(missing.toString());
        DiveGrammar.InlineCplan cplan = new DiveGrammar.InlineCplan();
        cplan.inputsAppend(input);
        DiveGrammar.Dive dive = new DiveGrammar.Dive();
        dive.setCplan(cplan);
        // The missing path appears only inside the plan, so the failure must come from the engine
        // reading it, and its message must name that path.
        SpectreError e = assertThrows(SpectreError.class, () -> da.openDiveResult(dir.resolve("_").toString(), dive));
        assertTrue(e.getMessage().contains(missing.toString()), e.getMessage());
        assertTrue(da.isOpen());
    }
}
