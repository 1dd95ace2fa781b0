/*
 * Represents one report: its metadata is a JSON object saved as info.json in a per-report
 * directory under the ReportRoot's path, and its analysis table sits beside it in table.at.
 * Construction brings older metadata up to version 1.3 and turns a string sourceId into its JSON
 * form. Metadata setters change only memory until save writes info.json, while table-file reads
 * and writes go straight to disk. Both need a real id, because the "_unsaved" placeholder has no
 * directory. Static helpers create, load, remove and migrate reports, and the wrap/unwrap pairs
 * strip and restore per-user fields for export and import.
 */
package com.zallabex.jconnector.report;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.source.Source;
import com.zallabex.jconnector.source.SourceId;
import com.zallabex.jconnector.source.SourceRoot;
import com.zallabex.jconnector.usage.CurrentUsageSession;
import com.zallabex.jconnector.util.FileUtil;
import com.zallabex.jconnector.util.IdUtil;
import com.zallabex.jconnector.util.SafeBugError;
import com.zallabex.jconnector.util.SafeDiError;
import com.zallabex.jconnector.util.TimeUtil;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.AnalysisTableFile;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindow;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowColumn;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowCross;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.FocusAction;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.SortAction;
import com.zallabex.spectre.grammars.GrammarUtils;
import com.zallabex.springboard.util.DiError;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONException;
import org.json.JSONObject;

public class Report {
    /**
     * Supplies the base path: a report's directory is the root path resolved with the report id.
     */
    private ReportRoot _root;
    /** This will be lazy-loaded in case it has not been set. */
    private Path _path;
    /**
     * The live metadata object that every getter and setter works on.
     */
    private JSONObject _json;

    public static final String OLD_AUTO_PREFIX = "_auto_";
    public static final String UNSAVED_ID = "_unsaved"; // for creating reports that should have a
                                                        // particular title and source already, but
                                                        // wasn't actually saved to disk yet
    public static final String INFO_JSON = "info.json";
    public static final String TABLE_AT = "table.at";

    private Report(ReportRoot root, Path dirPath)
            throws IOException, DiError, JSONException {
        // A malformed info.json surfaces here as a JSONException.
        this(root, dirPath, new JSONObject(Files.readString(dirPath.resolve(INFO_JSON))));
    }

    private Report(ReportRoot root, JSONObject json) throws DiError {
        // No path yet: it is derived from the id on first table access or save.
        this(root, null, json);
    }

    private Report(ReportRoot root, Path path, JSONObject json) throws DiError {
        this._root = root;
        this._path = path;
        this._json = json;

        var version = new ReportVersion(this._json);
        // The 1.1 and 1.2 steps change nothing, so migrating only stamps 1.3. For example, a 1.1
        // report is logged and then marked 1.3. The change reaches disk only when save is called.
        if (version.before(1, 3)) {
            JavaConnector.LOGGER.info("Migrating report " + getId() + " from " + version);

            try {
                if (version.before(1, 1)) {
                    // nothing to migrate
                }
                if (version.before(1, 2)) {
                    // nothing to migrate
                }
                this._json.put("version", 1);
                this._json.put("minorVersion", 3);
            } catch (JSONException e) {
                throw new SafeDiError("Error migrating report: " + e.getMessage(), e);
            }
        }

        // This runs on every construction but rewrites only the string form, turning
        // "sourceId":"abc" into the JSON form of new SourceId("abc").
        var sourceId = this._json.opt("sourceId");
        if (sourceId != null && sourceId instanceof String) {
            // in older reports, this was a string
            this._json.put("sourceId", new SourceId((String) sourceId).toJson());
        }
    }

    public String getId() {
        return this._json.getString("id");
    }

    public void generateNewId() {
        // The new id has the form <random>_<source id>, built by newId from the current sourceId.
        this._json.put("id", newId(getSourceId()));
    }

    public void setId(String id) {
        this._json.put("id", id);
        // Clearing the path makes the next table access or save derive the directory from the new
        // id.
        this._path = null;
    }

    public boolean wasSaved() {
        // True for any id other than the placeholder, whether or not info.json exists yet.
        return !this.getId().equals(Report.UNSAVED_ID);
    }

    public Name getName() {
        return new Name(this._json.getString("name"));
    }

    public SourceId getSourceId() {
        return SourceId.fromJson(this._json.getJSONObject("sourceId"));
    }

    public void setSourceId(SourceId sourceId) throws IOException {
        this._json.put("sourceId", sourceId.toJson());
    }

    public void changeSourceInTableFile(Source source) throws IOException {
        // Reads table.at, points its source at the given source's table file and writes it back,
        // so the report needs a real id and an existing directory.
        var tableFile = getTableFile();
        tableFile.getSource().setPath(source.getSourceTableFilePath().toString());
        setTableFile(tableFile);
    }

    public void noteUsage() {
        // Timestamps are ISO strings held in memory until save.
        this._json.put("usedTime", TimeUtil.nowStringISO());
    }

    public void noteModified() {
        this._json.put("modifiedTime", TimeUtil.nowStringISO());
    }

    public String getModifiedTimeStr() {
        return this._json.getString("modifiedTime");
    }

    public void setName(String name) throws IOException {
        this._json.put("name", name);
    }

    public String getDescription() {
        // The null default means callers get null, not an empty string, when no description is
        // stored.
        return this._json.optString("description", null);
    }

    public void setDescription(String description) {
        // Empty and null are both stored as an absent key.
        if (description == null || description.isEmpty()) {
            this._json.remove("description");
        } else {
            this._json.put("description", description);
        }
    }

    public boolean getShared() {
        return this._json.optBoolean("shared");
    }

    public void setShared(boolean shared) {
        // False removes the key, and optBoolean reads a missing key as false, so both forms read
        // back the same.
        if (shared) {
            this._json.put("shared", shared);
        } else {
            this._json.remove("shared");
        }
    }

    public boolean getOwned() {
        return this._json.optBoolean("owned");
    }

    public void setOwned(boolean owned) {
        if (owned) {
            this._json.put("owned", owned);
        } else {
            this._json.remove("owned");
        }
    }

    public String getFolder() {
        return this._json.optString("folder", null);
    }

    public void setFolder(String folder) {
        if (folder == null) {
            this._json.remove("folder");
        } else {
            this._json.put("folder", folder);
        }
    }

    public String getCollectionId() {
        return this._json.optString("collectionId", null);
    }

    public void setCollectionId(String collectionId) {
        if (collectionId == null) {
            this._json.remove("collectionId");
        } else {
            this._json.put("collectionId", collectionId);
        }
    }

    public ReportFields getFields() {
        var fieldsJson = this._json.optJSONObject("fields");
        // Null when the report has no "fields" object.
        return fieldsJson != null ? ReportFields.fromJson(fieldsJson) : null;
    }

    public void setFields(ReportFields fields) {
        // fields must be non-null, since toJson is called on it directly.
        this._json.put("fields", fields.toJson());
    }

    public boolean getFieldsFromSource() {
        return this._json.optBoolean("fieldsFromSource");
    }

    public void setFieldsFromSource(boolean fieldsFromSource) {
        if (fieldsFromSource) {
            this._json.put("fieldsFromSource", true);
        } else {
            this._json.remove("fieldsFromSource");
        }
    }

    /**
     * Synchronized with getTableFile and save on this instance. This method does not create the
     * directory, so writeString fails if save has not run yet.
     */
    public synchronized void setTableFile(AnalysisTableFile tableFile) throws IOException {
        _resolvePath();

        JavaConnector.LOGGER.debug("Setting table file for view " + getId());

        var tableFileStr = tableFile.toString();
        Files.writeString(this._path.resolve(TABLE_AT), tableFileStr);
    }

    public synchronized AnalysisTableFile getTableFile() throws IOException {
        _resolvePath();

        var tableFileStr = Files.readString(this._path.resolve(TABLE_AT));
        return GrammarUtils.parseSdlTagFile(tableFileStr, TABLE_AT,
            "analysis table", AnalysisTableFile.class);
    }

    /**
     * Unsaved reports throw here instead of resolving to a directory named "_unsaved". Once
     * computed, the path is cached until setId clears it.
     */
    private void _resolvePath() {
        if (this._path == null) {
            if (this.getId().equals(Report.UNSAVED_ID)) {
                throw new SafeBugError("session report");
            }

            this._path = this._root.getPath().resolve(this.getId());
        }
    }

    /**
     * Writes only info.json, straight into place with no temp file. table.at is written separately
     * through setTableFile.
     */
    public synchronized void save() throws IOException, DiError {
        var id = getId();
        if (id.equals(UNSAVED_ID)) {
            throw new SafeBugError("no id");
        }

        if (this._path == null) {
            this._path = this._root.getPath().resolve(id);
        }
        // Creates the report directory on the first save, so later table-file writes have
        // somewhere to go.
        Files.createDirectories(this._path);

        Files.writeString(this._path.resolve(INFO_JSON), toJson().toString(4, 0, true));
    }

    public JSONObject toJson() {
        return this._json.copy();
    }

    /**
     * Records counters that describe a table file's structure. A null usage does nothing. The any*
     * flags cover every DiveWindow, while the last* flags cover only the final window in the list,
     * found by identity. For example, with three windows and a sort only in the first,
     * view.has-sort is true and view.window.has-sort is false.
     */
    public void setUsageInfo(CurrentUsageSession usage, AnalysisTableFile tableFile) {
        if (usage == null) {
            return;
        }

        var quickviews = tableFile.getQuickviews();
        if (quickviews != null) {
            usage.putMax("view.filter-count-max", quickviews.getQuickviews().size());
        }

        var windows = tableFile.getWindows();
        if (windows != null) {
            var anyCross = false;
            var anySort = false;
            var anyGroup = false;
            var anyRowExpand = false;
            var anyChart = false;
            var lastCross = false;
            var lastSort = false;
            var lastGroup = false;
            var lastRowExpand = false;
            var lastChart = false;
            var windowList = windows.getWindows();
            var windowCount = windowList.size();
            usage.putMax("view.window-count-max", windowCount);
            // With an empty window list only the count is recorded, and no flags are put at all.
            if (windowCount > 0) {
                var lastWindow = windowList.get(windowCount - 1);

                for (var window : windowList) {
                    // Windows of other kinds count toward window-count-max but set no flags.
                    if (window instanceof DiveWindow) {
                        var diveWindow = (DiveWindow) window;

                        var dimensions = diveWindow.getDimensions();
                        if (dimensions != null) {
                            usage.putMax("view.dive.dimension-count-max", dimensions.getDimensions().size());

                            if (dimensions.getExpands() != null) {
                                anyRowExpand = true;
                                if (window == lastWindow) {
                                    lastRowExpand = true;
                                }
                            }
                        }

                        var columns = diveWindow.getColumns();
                        if (columns != null) {
                            var columnList = columns.getColumns();
                            usage.putMax("view.dive.column-count-max", columnList.size());

                            for (var column : columnList) {
                                if (column instanceof DiveWindowColumn) {
                                    var columnC = (DiveWindowColumn) column;

                                    var expand = columnC.getExpand();

                                    // The expand name must equal "Chart" exactly, with case.
                                    if (expand != null && expand.getExpandName().equals("Chart")) {
                                        anyChart = true;
                                        if (window == lastWindow) {
                                            lastChart = true;
                                        }
                                    }
                                } else if (column instanceof DiveWindowCross) {
                                    anyCross = true;
                                    if (window == lastWindow) {
                                        lastCross = true;
                                    }
                                }
                            }
                        }

                        var actions = diveWindow.getActions();
                        if (actions != null) {
                            for (var action : actions.getActions()) {
                                if (action instanceof SortAction) {
                                    anySort = true;
                                    if (window == lastWindow) {
                                        lastSort = true;
                                    }
                                } else if (action instanceof FocusAction) {
                                    anyGroup = true;
                                    if (window == lastWindow) {
                                        lastGroup = true;
                                    }
                                }
                            }
                        }
                    }
                }

                usage.put("view.has-cross", anyCross);
                usage.put("view.has-sort", anySort);
                usage.put("view.has-group", anyGroup);
                usage.put("view.has-row-expand", anyRowExpand);
                usage.put("view.has-chart", anyChart);
                usage.put("view.window.has-cross", lastCross);
                usage.put("view.window.has-sort", lastSort);
                usage.put("view.window.has-group", lastGroup);
                usage.put("view.window.has-row-expand", lastRowExpand);
                usage.put("view.window.has-chart", lastChart);
            }
        }

        // Field statistics come from this report's stored fields, not from the table file.
        var fields = getFields();
        if (fields != null) {
            fields.setUsageInfo(usage);
        }
    }

    public static Report fromSession(ReportRoot root, JSONObject json) throws DiError {
        // Wraps the given object directly with no path, so constructor migration edits the
        // caller's JSON.
        return new Report(root, json);
    }

    public JSONObject wrapInfoJson() throws DiError {
        var json = this._json.copy();

        json.remove("id"); // we regenerate this on import
        // sourceId must be present as an object, or getJSONObject throws.
        json.getJSONObject("sourceId").remove("id"); // we regenerate this on import
        json.remove("createdTime"); // overwrite with what is contained in the export
        json.remove("modifiedTime"); // overwrite with what is contained in the export
        json.remove("usedTime"); // overwrite with what is contained in the export
        json.remove("shared"); // regenerate on import
        json.remove("owned"); // regenerate on import

        return json;
    }

    public static void unwrapInfoJson(JSONObject json, String reportId, SourceId sourceId,
            Report existingReport, String accountRole, long userCreatedUnixTime,
            long userModifiedUnixTime, String collectionId, String folder) throws DiError {
        // Edits the given object in place. Ids and timestamps replace whatever the export carried,
        // and shared is always set to true.
        json.put("id", reportId);
        json.put("sourceId", sourceId.toJson());

        var now = TimeUtil.nowStringISO();
        // An existing report keeps its owned flag. Otherwise ownership follows the role, so
        // accountRole must be non-null on that path.
        if (existingReport != null) {
            json.put("owned", existingReport._json.optBoolean("owned"));
        } else {
            json.put("owned", accountRole.equals("owner"));
        }
        json.put("createdTime", TimeUtil.unixTimeToIsoString(userCreatedUnixTime));
        json.put("modifiedTime", TimeUtil.unixTimeToIsoString(userModifiedUnixTime));
        json.put("usedTime", now);
        json.put("shared", true);

        // Null arguments leave any collectionId or folder from the export untouched.
        if (collectionId != null) {
            json.put("collectionId", collectionId);
        }
        if (folder != null) {
            json.put("folder", folder);
        }
    }

    public static AnalysisTableFile wrapTableFile(AnalysisTableFile tableFile,
            boolean shareData) {
        var wrapped = tableFile.clone();
        if (shareData) {
            // reports shared with their data get a placeholder source path
            wrapped.getSource().setPath("_");
        }
        return wrapped;
    }

    public static void unwrapTableFile(AnalysisTableFile tableFile,
            SourceRoot createdSourceRoot, String folder, boolean keepSource) {
        // With keepSource, the path becomes <created source root>/<folder>/config.at, so folder
        // must be non-null. Otherwise the source path is cleared.
        if (keepSource) {
            // point the table at the imported source's config file
            var sourceFilePath = createdSourceRoot.getPath().resolve(folder).resolve("config.at");
            tableFile.getSource().setPath(sourceFilePath.toString());
        } else {
            tableFile.getSource().setPath(null);
        }
    }

    static Report create(ReportRoot root, SourceId sourceId) throws IOException, DiError {
        // New reports start with the placeholder id and must get a real id before save or any
        // table-file access.
        var reportId = UNSAVED_ID;

        JavaConnector.LOGGER.debug("Creating new report " + reportId + " for source " + sourceId);
        var now = TimeUtil.nowStringISO();
        // Stamps version 1.3 so the constructor skips migration, and sets created, modified and
        // used to the same instant.
        var json = new JSONObject().put("version", 1).put("minorVersion", 3).put("id", reportId)
                .put("name", "").put("sourceId", sourceId.toJson()).put("createdTime", now)
                .put("modifiedTime", now).put("usedTime", now);
        return new Report(root, json);
    }

    static boolean exists(Path viewDir) {
        // A directory counts as a report only when its info.json exists.
        return Files.exists(viewDir.resolve(INFO_JSON));
    }

    static Report load(ReportRoot root, Path viewDir) throws DiError, IOException {
        return new Report(root, viewDir);
    }

    /**
     * Moves the old flat layout, <id>.json plus <id>.at in the reports root, into an _auto_<id>
     * directory holding info.json and table.at. The table's source is repointed to <source
     * root>/<id>/config.at. The old files are copied, not removed.
     */
    static void migrateToSubfolder(Path reportsRootPath, SourceRoot sourceRoot, Path innerJsonPath)
            throws DiError, IOException {
        var json = new JSONObject(Files.readString(innerJsonPath));
        var reportId = json.getString("id");
        var autoInnerDirName = OLD_AUTO_PREFIX + reportId;
        var autoInnerDirPath = reportsRootPath.resolve(autoInnerDirName);
        // An existing target directory means the report was already migrated, so repeat runs do
        // nothing.
        if (Files.exists(autoInnerDirPath)) {
            return;
        }

        JavaConnector.LOGGER.info("Migrating view " + reportId + " to subfolder");
        Files.createDirectories(autoInnerDirPath);
        Files.copy(reportsRootPath.resolve(reportId + ".json"), autoInnerDirPath.resolve(INFO_JSON));
        var tableFile = GrammarUtils.parseSdlTagFile(
            Files.readString(reportsRootPath.resolve(reportId + ".at")), reportId + ".at",
            "analysis table", AnalysisTableFile.class);
        var sourcePath = sourceRoot.getPath().resolve(reportId).resolve("config.at");
        tableFile.getSource().setPath(sourcePath.toString());
        Files.writeString(autoInnerDirPath.resolve(TABLE_AT), tableFile.toString());
    }

    static void remove(ReportRoot root, String rid) throws IOException {
        var rootDirPath = root.getPath().resolve(rid);
        // Deletes the whole report directory, both info.json and table.at.
        FileUtil.removeDirectory(rootDirPath);
    }

    private static String newId(SourceId sourceId) {
        return IdUtil.getRandomId() + "_" + sourceId.getId();
    }
}
