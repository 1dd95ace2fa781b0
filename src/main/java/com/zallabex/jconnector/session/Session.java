/*
 * Holds a user's session state as a JSON document with report, skin, table hashes and version,
 * plus an analysis table kept in table.at in the session directory. load picks the source of that
 * state: an in-memory subclass for platform sessions, info.json when it exists, or default JSON
 * with a newly created directory. Setters change only the JSON held in memory, and save writes it
 * back to info.json, so changes persist only after save.
 */
package com.zallabex.jconnector.session;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.report.Report;
import com.zallabex.jconnector.servlet.DiverPlatformSession;
import com.zallabex.jconnector.util.SafeDiError;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.AnalysisTableFile;
import com.zallabex.spectre.grammars.GrammarUtils;
import com.zallabex.springboard.util.DiError;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONException;
import org.json.JSONObject;

public class Session {

    private JavaConnector _conn;
    private JSONObject _json;

    public static final String INFO_JSON = "info.json";
    public static final String TABLE_AT = "table.at";

    private Session(UserSession session, JavaConnector conn) throws IOException, DiError {
        // This constructor reads info.json from the session directory and is reached only from
        // load, after load checks that the file exists.
        this(conn, new JSONObject(Files.readString(session.getSessionPath().resolve(INFO_JSON))));
    }

    protected Session(JavaConnector conn, JSONObject json) throws DiError, IOException {
        _conn = conn;
        _json = json;

        // SessionVersion throws DiError when "version" is missing or its major number is not 1, so
        // such JSON fails construction here.
        SessionVersion version = new SessionVersion(_json);
        if (version.before(1, 0)) {
            JavaConnector.LOGGER.info("Migrating session from " + version);
            try {
                _json.put("version", 1);
                _json.put("minorVersion", 0);
            } catch (JSONException e) {
                throw new SafeDiError("Error migrating session", e);
            }  
        }
    }

    public Report getReport(UserSession session) throws DiError {
        JSONObject json = _json.optJSONObject("report");
        // When reset has removed the report key, or it was never set, the result is null rather
        // than an error.
        if (json == null) return null;

        return Report.fromSession(session.getReportRoot(), json);
    }

    public String getSkin() {
        // optString gives an empty string when the key is absent, as it is in the default JSON,
        // where skin is put as null.
        return _json.optString("skin");
    }

    public void setSkin(String skin) {
        _json.put("skin", skin);
    }


    public void setTableFile(UserSession session, AnalysisTableFile tableFile) throws IOException {
        // This overload goes through the three-argument form, so a subclass override of that form
        // also handles this call.
        setTableFile(session, tableFile, false);    
    }
    
    public void setTableFile(UserSession session, AnalysisTableFile tableFile, boolean forSavedReport) throws IOException {
        Path path = session.getSessionPath().resolve(TABLE_AT);
        if (tableFile == null) {
            JavaConnector.LOGGER.debug("Clearing table file for session");
            Files.deleteIfExists(path);
        } else {
            JavaConnector.LOGGER.debug("Setting table file for session");
            Files.writeString(path, tableFile.toString());
        }
        // set the session table hash, and possibly the saved report hash
        int newHash = tableFile == null ? 0 : tableFile.hashCode();
        _json.put("sessionTableHash", newHash);
        // The saved-report hash changes only when this flag is true; otherwise it keeps its
        // earlier value.
        if (forSavedReport)
            _json.put("savedReportTableHash", newHash);
    }

    public int getSessionTableHash() {
        return _json.optInt("sessionTableHash", 0);
    }

    public int getSavedReportTableHash() {
        return _json.optInt("savedReportTableHash", 0);
    }

    public AnalysisTableFile getTableFile(UserSession session) throws IOException {
        Path path = session.getSessionPath().resolve(TABLE_AT);
        if (Files.exists(path)) {
            return GrammarUtils.parseSdlTagFile(Files.readString(path), TABLE_AT, "analysis table", AnalysisTableFile.class);
        }
        return null;
    }

    public void save(UserSession session) throws IOException {
        Path path = session.getSessionPath().resolve(INFO_JSON);
        Files.writeString(path, toJson().toString(4, 0, true));
    }   

    public JSONObject toJson() {
        return _json.copy();
    }

    public void setReport(Report report) {

        _json.put("report", report.toJson());
    }
    
    public void open(Report report) {

        JavaConnector.LOGGER.debug("Opening " + (report.wasSaved() ? "report " + report.getId() : "source " + report.getSourceId()));
        
        _json.put("report", report.toJson());
    }

    public void reset() {
        JavaConnector.LOGGER.debug("Resetting session");
        // In org.json, putting null removes the key, so getReport then returns null.
        _json.put("report", (Object)null);
    }



    // Static methods

    public static Session load(UserSession session, JavaConnector conn) throws DiError, IOException {
        
        // Defaults for a new session are version 1.0 with no report or skin keys, because putting
        // null leaves no key.
        JSONObject json = new JSONObject()
            .put("version", 1)
            .put("minorVersion", 0)
            .put("report", (Object)null)
            .put("skin", (Object)null);
        
        if (session instanceof DiverPlatformSession) {
            // The supplier builds an in-memory session from the default JSON, and a null result is
            // reported as an expired session.
            SessionInMemory sess = session.<SessionInMemory>getOrCreateInMemorySession(()->{ return new SessionInMemory(conn, json); });
            if (sess == null) throw new SafeDiError("Session expired; sign in again");
            return sess;
        }

        Path path = session.getSessionPath();
        
        if (Files.exists(path.resolve(INFO_JSON)))
            return new Session(session, conn);

        // The directory is created now so that later writes of table.at and info.json have
        // somewhere to go.
        Files.createDirectories(path);
        return new Session(conn, json);
    }


}
