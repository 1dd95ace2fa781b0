/*
 * Keeps one run's usage record in memory and mirrors it to its file. Each public method is
 * synchronized, changes the JSON, then calls _save, which rewrites the whole file. The JSON must
 * already hold "values" and "arrays" objects, as startSession provides.
 */
package com.zallabex.jconnector.usage;

import com.zallabex.jconnector.util.TimeUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The usage record of one run of the connector, kept as a JSON file in the usage folder:
 * install id, app version, start, last-active and end times, the values put under their keys
 * ("values") and the entries appended under their keys ("arrays"). Each change is written at once,
 * except that active() writes at most once a minute.
 */
public class CurrentUsageSession {
    private static final Logger LOGGER = LoggerFactory.getLogger(CurrentUsageSession.class);
    private static final long ACTIVE_SAVE_INTERVAL_MS = 60 * 1000;

    private final Path _path;
    private final JSONObject _json;
    /**
     * Set by every save, whether or not the write succeeded, and read by active() to throttle its
     * writes.
     */
    private long _lastSaveMs;

    CurrentUsageSession(Path path, JSONObject json) {
        _path = path;
        _json = json;
        // Writing at once makes the file exist from the start of the run.
        _save();
    }

    public synchronized void put(String key, Object value) {
        _json.getJSONObject("values").put(key, value);
        _save();
    }

    /**
     * Adds one to the count under key, which starts at 0.
     */
    public synchronized void putIncrement(String key) {
        JSONObject values = _json.getJSONObject("values");
        // An absent key counts from 0, so the first call stores 1 and the next stores 2.
        values.put(key, values.optLong(key, 0) + 1);
        _save();
    }

    /**
     * Keeps the largest value put under key.
     */
    public synchronized void putMax(String key, long value) {
        JSONObject values = _json.getJSONObject("values");
        // The has() test lets a first negative value be stored, which optLong's default of 0 alone
        // would reject for -3. With 5 stored, 3 writes nothing and 7 replaces it.
        if (!values.has(key) || values.optLong(key, 0) < value) {
            values.put(key, value);
            _save();
        }
    }

    public synchronized void putArray(String key, JSONObject entry) {
        JSONObject arrays = _json.getJSONObject("arrays");
        if (!arrays.has(key)) {
            arrays.put(key, new JSONArray());
        }
        arrays.getJSONArray(key).put(entry);
        _save();
    }

    /**
     * Notes that the user is working now.
     */
    public synchronized void active() {
        _json.put("lastActiveTime", TimeUtil.nowStringISO());
        // Any save restarts the minute. After a put at 12:00:30, active() at 12:01:10 only updates
        // memory, so the file's lastActiveTime can trail by under a minute.
        if (System.currentTimeMillis() - _lastSaveMs >= ACTIVE_SAVE_INTERVAL_MS) {
            _save();
        }
    }

    public synchronized void end() {
        String now = TimeUtil.nowStringISO();
        _json.put("lastActiveTime", now).put("endTime", now);
        _save();
    }

    private void _save() {
        // Stamped before the write, so after a failed write active() waits a full minute before
        // trying again.
        _lastSaveMs = System.currentTimeMillis();
        try {
            Files.writeString(_path, _json.toString());
        } catch (IOException e) {
            // usage data is best-effort; the session carries on
            LOGGER.warn("Couldn't write usage session {}: {}", _path, e.getMessage());
        }
    }
}
