/*
 * Manages the usage folder: an install id created on first use, the start of this run's session
 * file, and a pass that collects finished sessions. startSession builds the first record (ids,
 * version, times, and empty "values" and "arrays") and hands it to CurrentUsageSession, which
 * writes it. sendAndCleanUpInactiveSessions later reads these files back, logs each finished one
 * and deletes it.
 */
package com.zallabex.jconnector.usage;

import com.zallabex.jconnector.util.IdUtil;
import com.zallabex.jconnector.util.TimeUtil;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.util.UUID;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The folder that holds this installation's id ("install-id") and one file per usage session
 * ("session-*.json").
 */
public class UsageFolder {
    private static final Logger LOGGER = LoggerFactory.getLogger(UsageFolder.class);
    private static final String INSTALL_ID_FILE = "install-id";
    private static final String SESSION_GLOB = "session-*.json";
    /**
     * A session not ended and not active for this long belongs to a run that stopped without ending it.
     */
    private static final Duration INACTIVE_AFTER = Duration.ofMinutes(30);

    private final Path _path;
    /**
     * Cached after the first getInstallId call, so one UsageFolder returns the same id even when
     * the file can't be written.
     */
    private String _installId;

    public UsageFolder(Path path) {
        _path = path;
    }

    /**
     * The id of this installation, made on first use and kept in the folder from then on.
     */
    public synchronized String getInstallId() {
        if (_installId == null) {
            Path file = _path.resolve(INSTALL_ID_FILE);
            try {
                if (Files.isRegularFile(file)) {
                    // A file holding only whitespace counts as missing and is replaced with a new
                    // UUID.
                    _installId = Files.readString(file).trim();
                }
                if (_installId == null || _installId.isEmpty()) {
                    _installId = UUID.randomUUID().toString();
                    Files.createDirectories(_path);
                    Files.writeString(file, _installId);
                }
            } catch (IOException e) {
                LOGGER.warn("Couldn't keep the install id in {}: {}", file, e.getMessage());
                if (_installId == null || _installId.isEmpty()) {
                    // When the folder can't be written, the id lives only in memory and the next
                    // run makes another.
                    _installId = UUID.randomUUID().toString();
                }
            }
        }
        return _installId;
    }

    /**
     * Starts the usage record of this run, in a new session file.
     */
    public CurrentUsageSession startSession(String appVersion, boolean devBuild) {
        try {
            Files.createDirectories(_path);
        } catch (IOException e) {
            LOGGER.warn("Couldn't create usage folder {}: {}", _path, e.getMessage());
        }
        // getRandomId gives 16 hex digits, so files are named session-<16 hex>.json and match
        // SESSION_GLOB.
        String sessionId = IdUtil.getRandomId();
        String now = TimeUtil.nowStringISO();
        JSONObject json = new JSONObject()
            .put("sessionId", sessionId)
            .put("installId", getInstallId())
            .put("appVersion", appVersion)
            .put("devBuild", devBuild)
            .put("startTime", now)
            .put("lastActiveTime", now)
            .put("values", new JSONObject())
            .put("arrays", new JSONObject());
        return new CurrentUsageSession(_path.resolve("session-" + sessionId + ".json"), json);
    }

    /**
     * Hands on the records of the sessions that are over (ended, or inactive for 30 minutes) to the
     * connector's log, which feedback sends with the user's consent, and removes their files.
     * A file that can't be read is removed as well.
     */
    public void sendAndCleanUpInactiveSessions() {
        if (!Files.isDirectory(_path)) {
            return;
        }
        // With now at 12:45, the cutoff is 12:15. An open session last active at 12:20 is skipped,
        // while one last active at 12:00 is logged with endTime 12:00 and deleted.
        Instant inactiveBefore = Instant.now().minus(INACTIVE_AFTER);
        try (DirectoryStream<Path> files = Files.newDirectoryStream(_path, SESSION_GLOB)) {
            for (Path file : files) {
                try {
                    JSONObject json = new JSONObject(Files.readString(file));
                    if (!json.has("endTime")) {
                        if (Instant.parse(json.getString("lastActiveTime")).isAfter(inactiveBefore)) {
                            continue;
                        }
                        // An abandoned session is closed at its last known activity, not at the
                        // time of this pass.
                        json.put("endTime", json.getString("lastActiveTime"));
                    }
                    LOGGER.info("Usage session: {}", json);
                } catch (IOException | RuntimeException e) {
                    // Covers bad JSON, a missing lastActiveTime and an unparsable time; such a
                    // file still reaches the delete below.
                    LOGGER.warn("Dropping unreadable usage session {}: {}", file, e.getMessage());
                }
                // A failing delete throws to the outer catch and ends the pass for the remaining
                // files.
                Files.deleteIfExists(file);
            }
        } catch (IOException e) {
            LOGGER.warn("Couldn't clean up usage folder {}: {}", _path, e.getMessage());
        }
    }
}
