/*
 * Checks one sweep over a usage directory. It writes an ended session, a still-running session, a
 * session whose lastActiveTime is long past and a file that is not valid JSON, then runs
 * sendAndCleanUpInactiveSessions from a new UsageFolder. Only the running session file and
 * install-id must be left.
 */
package com.zallabex.jconnector.usage;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UsageFolderTest {

    private static List<Path> sessionFiles(Path dir) throws Exception {
        try (Stream<Path> files = Files.list(dir)) {
            return files.filter(p -> p.getFileName().toString().startsWith("session-")).toList();
        }
    }

    @Test
    void cleanUpRemovesOnlySessionsThatAreOver(@TempDir Path dir) throws Exception {
        UsageFolder folder = new UsageFolder(dir);
        // end() marks this session as over, so its file must be deleted.
        folder.startSession("1", false).end();
        CurrentUsageSession running = folder.startSession("1", false);
        // The value k = 1 is how the surviving file is recognized after the sweep.
        running.put("k", 1);
        Files.writeString(dir.resolve("session-stale.json"),
            new JSONObject().put("lastActiveTime", "2020-01-01T00:00:00Z").toString());
        // A truncated JSON body must be removed rather than stop the sweep.
        Files.writeString(dir.resolve("session-broken.json"), "{");

        // A fresh UsageFolder on the same directory sweeps from the files alone, not from the
        // first instance's state.
        new UsageFolder(dir).sendAndCleanUpInactiveSessions();

        List<Path> left = sessionFiles(dir);
        assertEquals(1, left.size());
        assertEquals(1, new JSONObject(Files.readString(left.get(0))).getJSONObject("values").getInt("k"));
        // install-id is not a session- file, so the sweep leaves it.
        assertTrue(Files.exists(dir.resolve("install-id")));
    }
}
