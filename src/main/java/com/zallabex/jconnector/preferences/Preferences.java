/*
 * Keeps a user's preferences as one JSON object, read from preferences.json in the session's data
 * directory, with typed getters and setters that edit that object in memory. Instances come only
 * from load or update, and both read under a single class-wide lock. update runs the caller's edit
 * and then writes the file before releasing the lock, so two updates in this process cannot
 * interleave and lose a change. If the file is missing or is not valid JSON, the starting values
 * come from the account info's "preferences" object instead. Setters never touch the disk, because
 * write is called only from update.
 */
package com.zallabex.jconnector.preferences;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Preferences {
    /**
     * Static, so one lock serializes reads and read-modify-writes for every session and every
     * user, not just for one file.
     */
    private static final Object LOCK = new Object();

    private final Path _path;
    private final JSONObject _json;

    public static final String PREFS_JSON = "preferences.json";

    private Preferences(Path path, JSONObject json) {
        this._path = path;
        this._json = json;
    }

    public String getSkin() {
        // optString yields an empty string, not null, when no skin is stored.
        return this._json.optString("skin");
    }

    public void setSkin(String skin) {
        this._json.put("skin", skin);
    }

    public JSONArray getFavorites() {
        // Null when the key is missing or holds something other than an array.
        return this._json.optJSONArray("favorites");
    }

    public void setFavorites(JSONArray favorites) {
        // A null argument removes the key, so a later getFavorites returns null instead of a
        // stored JSON null.
        if (favorites == null) {
            this._json.remove("favorites");
        } else {
            this._json.put("favorites", favorites);
        }
    }

    /** Day of the most recent visit by this user. */
    public String getLastVisitDay() {
        return this._json.optString("lastVisitDay");
    }

    public void setLastVisitDay(String value) {
        this._json.put("lastVisitDay", value);
    }

    /** Day of the visit before the most recent one. */
    public String getPreviousVisitDay() {
        return this._json.optString("previousVisitDay");
    }

    public void setPreviousVisitDay(String value) {
        this._json.put("previousVisitDay", value);
    }

    /** UI language code; empty if none was stored. */
    public String getLanguage() {
        return this._json.optString("language");
    }

    public void setLanguage(String value) {
        if (value == null) {
            this._json.remove("language");
        } else {
            this._json.put("language", value);
        }
    }

    /** Stored home panel collapsed version, or null if absent, not a number or negative. */
    public Integer getHomePanelCollapsedVersion() {
        // Only numeric JSON values count, so a string such as "3" gives null.
        Object v = this._json.opt("homePanelCollapsedVersion");
        if (!(v instanceof Number)) {
            return null;
        }
        // intValue truncates toward zero, so 2.9 becomes 2 and -0.5 becomes 0, which passes the
        // non-negative check and is returned as 0.
        int n = ((Number) v).intValue();
        return (n >= 0) ? Integer.valueOf(n) : null;
    }

    public void setHomePanelCollapsedVersion(Integer value) {
        if (value == null) {
            this._json.remove("homePanelCollapsedVersion");
        } else {
            this._json.put("homePanelCollapsedVersion", value.intValue());
        }
    }

    public JSONObject toJson() {
        return this._json.copy();
    }

    public static Preferences load(UserSession session) throws IOException {
        synchronized (LOCK) {
            return read(session);
        }
    }

    /**
     * The function runs after the read and before the write, all inside the lock. If it throws,
     * nothing is written, and if the write fails, the IOException propagates and the edited object
     * is not returned.
     */
    public static Preferences update(UserSession session, Consumer<Preferences> function) throws IOException {
        synchronized (LOCK) {
            var result = read(session);
            function.accept(result);
            result.write();
            return result;
        }
    }

    private static Preferences read(UserSession session) throws IOException {
        var path = session.getDataDirectory().resolve(PREFS_JSON);
        // An existing but unparsable file is logged and treated as absent, so the account defaults
        // replace it on the next update.
        if (Files.exists(path)) {
            try {
                return new Preferences(path, new JSONObject(Files.readString(path)));
            } catch (JSONException e) {
                if (JavaConnector.LOGGER != null) {
                    JavaConnector.LOGGER.warn("Ignoring unreadable " + path, e);
                }
            }
        }
        // Any null step in root, info or preferences falls back to a fresh object, so a session
        // without account info still loads.
        var root = session.getAccountRoot();
        var info = root != null ? root.getAccountInfo() : null;
        var json = info != null ? info.optJSONObject("preferences") : null;
        // The path is kept even for defaults, so the first update creates the file there.
        // org.json's put drops the key when the value is null, so this fallback starts with no
        // skin stored.
        return new Preferences(path, json != null ? json.copy() : new JSONObject().put("skin", (String) null));
    }

    private void write() throws IOException {
        // Stage the write through a temporary file and move it into place, so an
        // interrupted save can never leave behind a truncated preferences file.
        var directory = this._path.getParent();
        Files.createDirectories(directory);
        // The temp file is created in the target's own directory, so the ATOMIC_MOVE stays within
        // one file system.
        var temp = Files.createTempFile(directory, PREFS_JSON, ".tmp");
        try {
            Files.writeString(temp, this._json.toString(4, 0, true));
            Files.move(temp, this._path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } finally {
            // After a successful move the temp file no longer exists and this does nothing. It
            // removes leftovers only when the write or the move failed.
            Files.deleteIfExists(temp);
        }
    }
}
