/*
 * Runs command-line programs in child JVMs and checks their exit code and their usage messages.
 * run builds the java command from the current JVM, runs it in the given directory, and returns
 * the exit code and the combined output as one string. assertMessage splits the expected text at
 * its first newline: the exit-code part must start the output, and the rest only needs to appear
 * somewhere in it.
 */
package com.zallabex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The command-line programs of the tree, each run as its own JVM the way the README starts it. */
public class ProgramsTest {

    /** Runs main class and arguments in a child JVM in dir; returns the exit code, a newline, then stdout and stderr. */
    public static String run(Path dir, String... mainAndArgs) throws Exception {
        // The child uses the running JVM's java binary and class path. The en-US locale keeps the
        // messages in English regardless of the host's locale.
        List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-Duser.language=en", "-Duser.country=US", "-cp", System.getProperty("java.class.path")));
        cmd.addAll(List.of(mainAndArgs));
        // Stderr is merged into stdout, so a message is found whichever stream the program writes
        // it to.
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
        // The output is read to the end before waitFor, so a full pipe cannot keep the child from
        // exiting.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return p.waitFor() + "\n" + out;
    }

    private static void assertMessage(String exitAndMessage, String... mainAndArgs) throws Exception {
        String out = run(Path.of("."), mainAndArgs);
        // The exit part runs through the first newline, so "1\nERROR: ..." gives "1\n".
        String exit = exitAndMessage.substring(0, exitAndMessage.indexOf('\n') + 1);
        assertTrue(out.startsWith(exit) && out.contains(exitAndMessage.substring(exit.length())), out);
    }

    @Test
    void wrongArgumentCountGivesEachProgramsMessage() throws Exception {
        assertMessage("1\nERROR: Expected one argument: a language tag (e.g. \"sv\"), or \"all\"", "com.zallabex.i18n.ExportStrings");
        assertMessage("1\nERROR: Expected two arguments: a language tag (e.g. \"sv\") and the name of an Excel file",
                "com.zallabex.i18n.ImportStrings", "sv");
        // These generators are expected to exit with 0 even when the file option is missing.
        assertMessage("0\nNo afm file specified\nSyntax: java FontGenerator [options]", "meta.FontGenerator");
        assertMessage("0\nNo cmap file specified\nSyntax: java CMapGenerator [options]", "meta.CMapGenerator");
        assertMessage("0\nNo cjk file specified\nSyntax: java CJKGenerator [options]", "meta.CJKGenerator");
    }
}
