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
    void sessionRecordIsKeptInItsFile(@TempDir Path dir) throws Exception {
        UsageFolder folder = new UsageFolder(dir.resolve("usage"));
        CurrentUsageSession session = folder.startSession("1.2", true);
        session.put("content.type", "text");
        session.putIncrement("feature.x");
        session.putIncrement("feature.x");
        session.putMax("view.window-count-max", 3);
        session.putMax("view.window-count-max", 2);
        session.putArray("error.java", new JSONObject().put("name", "E"));
        session.end();

        List<Path> files = sessionFiles(dir.resolve("usage"));
        assertEquals(1, files.size());
        JSONObject json = new JSONObject(Files.readString(files.get(0)));
        assertEquals(folder.getInstallId(), json.getString("installId"));
        assertEquals("1.2", json.getString("appVersion"));
        assertTrue(json.has("endTime"));
        JSONObject values = json.getJSONObject("values");
        assertEquals("text", values.getString("content.type"));
        assertEquals(2, values.getLong("feature.x"));
        assertEquals(3, values.getLong("view.window-count-max"));
        assertEquals("E", json.getJSONObject("arrays").getJSONArray("error.java").getJSONObject(0).getString("name"));

        // the install id outlives the folder object
        assertEquals(folder.getInstallId(), new UsageFolder(dir.resolve("usage")).getInstallId());
    }

    @Test
    void cleanUpRemovesOnlySessionsThatAreOver(@TempDir Path dir) throws Exception {
        UsageFolder folder = new UsageFolder(dir);
        folder.startSession("1", false).end();
        CurrentUsageSession running = folder.startSession("1", false);
        running.put("k", 1);
        Files.writeString(dir.resolve("session-stale.json"),
            new JSONObject().put("lastActiveTime", "2020-01-01T00:00:00Z").toString());
        Files.writeString(dir.resolve("session-broken.json"), "{");

        new UsageFolder(dir).sendAndCleanUpInactiveSessions();

        List<Path> left = sessionFiles(dir);
        assertEquals(1, left.size());
        assertEquals(1, new JSONObject(Files.readString(left.get(0))).getJSONObject("values").getInt("k"));
        assertTrue(Files.exists(dir.resolve("install-id")));
    }
}
