/*
 * Holds one factory's cached state: its database, its all-measures cplan and a list of domain
 * files. Each is reloaded only when the connection reports a modification time that differs from
 * the one stored at the last load. The database comes from a JSON file under the factory URL, or
 * from CplanToFactory when the URL itself names a .cplan file, and that same .cplan then also
 * serves as the all-measures cplan. The constructor runs refresh, so a Factory exists only once
 * its database and all-measures cplan have loaded. Refresh methods are synchronized and share the
 * cached fields and timestamps.
 */
package com.zallabex.factory;

import com.zallabex.diveassist.DiveAssist;
import com.zallabex.diveline.dlConnection;
import com.zallabex.diveline.dlConnection.dlFileInfo;
import com.zallabex.diveline.dlException;
import com.zallabex.diveline.dlException_NotFound;
import com.zallabex.spectre.DiTimer;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.DiveGrammar.CplanFile;
import com.zallabex.spectre.grammars.DiveGrammar.InlineCplan;
import com.zallabex.spectre.grammars.GrammarUtils;
import com.zallabex.spectre.project.ProjectPath;
import com.zallabex.spectre.project.ProjectUrl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Class representing a Factory as presented by the server.
 */
public class Factory
{
    /**
     * Base URL; every other path is joined onto it, except in the .cplan case, where it is itself
     * the file read for both the database and the all-measures cplan.
     */
    private final ProjectUrl        _factoryUrl;
    /**
     * Stays null until the first successful _refreshDatabase, so refresh tests it before
     * refreshing metadata.
     */
    private FactoryDatabase         _db;
    private Date                    _dbTimestamp; // timestamp of db in earth epoch msec
    private CplanFile               _allMeasuresCplan;
    private Date                    _allMeasuresCplanTimestamp;
    /**
     * Full relative paths sorted by their last segment; null until refreshDomainsFileList has run.
     */
    private List<String>            _domainsFileList;
    private Date                    _domainsDirectoryTimestamp;
    /**
     * Keyed by path relative to the domains directory. Compared file by file to detect changes.
     */
    private Map<String, Date>       _domainsFileListTimestamps;
    /**
     * Non-null only when the factory URL ends in .cplan. Its presence switches where the database
     * and all-measures cplan are read from.
     */
    private CplanToFactory          _cplanToFactory = null;

    public static final ProjectPath DEFAULT_FACTORY_PATH = new ProjectPath("/factory-output");
    public static final ProjectPath FACTORY_JSON_PATH = new ProjectPath("__internal/__factory.json");
    public static final ProjectPath ALL_MEASURES_CPLAN_PATH = new ProjectPath("__internal/all-measures.cplan");
    public static final ProjectPath VIEWS_PATH = new ProjectPath("__internal/views");
    /**
     * Joined onto the factory URL by refreshDomainsFileList to find the domains directory.
     */
    public static final ProjectPath DOMAINS_PATH = new ProjectPath("../domains/");

    /**
     * Each of these characters is replaced by an underscore in _makeFilename.
     */
    private static final String FILENAME_RESERVED_CHARS = "?!:\\/*\"|<>";

    Factory(ProjectUrl factoryUrl, dlConnection connection, DiveAssist diveAssist) throws FactoryException
    {
        _factoryUrl = factoryUrl;
        // Decided by the path's string suffix alone.
        if (factoryUrl.getProjectPath().toString().endsWith(".cplan")) {
            _cplanToFactory = new CplanToFactory(diveAssist, connection, factoryUrl);
        }
        // Full load at construction; a missing database or all-measures cplan makes the
        // constructor throw FactoryException.
        refresh(connection, diveAssist);
    }

    public static boolean isFactoryPath(ProjectPath inPath)
    {
        // Compares only the filename, which must equal the last segment of DEFAULT_FACTORY_PATH.
        if (inPath == null) return false;
        return inPath.getFilename().equals("factory-output");
    }

    public ProjectUrl getFactoryUrl()
    {
        return _factoryUrl;
    }

    public Date getTimestamp()
    {
        return _dbTimestamp;
    }

    public FactoryDatabase getDatabase()
    {
        return _db;
    }

    public List<String> getDomainsFileList()
    {
        // Before any domains refresh, this returns a fresh empty list each call. After one, it
        // returns the stored list itself.
        if (_domainsFileList == null) return new ArrayList<>();  // return empty
        return _domainsFileList;
    }

    public ProjectUrl getScopeCplanUrl(Name scopeName)
    {
        // Example: scope "a/b:c" becomes views/a_b_c.cplan under the factory URL.
        return _factoryUrl.join(VIEWS_PATH).join(_makeFilename(scopeName.toString()) + ".cplan");
    }

    public ProjectUrl getAllMeasuresCplanUrl()
    {
        // if factory is cplan we simulate as all-measures file
        return (_cplanToFactory != null) ? _factoryUrl : _factoryUrl.join(ALL_MEASURES_CPLAN_PATH);
    }

    public CplanFile getAllMeasuresCplanFile()
    {
        return _allMeasuresCplan;
    }

    public InlineCplan getInlineCplanOptimizedForScopes(Set<Name> scopeNames)
    {
        // One scope points straight at its view file. Several scopes get a trimmed copy of the
        // all-measures cplan. When the optimizer returns empty (no input left, or nothing to
        // trim), the whole all-measures file is referenced by path instead.
        InlineCplan ref;
        if (scopeNames.size() == 1) {
            ref = new InlineCplan();
            ProjectUrl scopeCplanUrl = getScopeCplanUrl(scopeNames.iterator().next());
            ref.setPath(scopeCplanUrl.getProjectPath().toString());
        } else {
            ref = FactoryCplanOptimizer.optimizeForScopes(this, scopeNames)
                    .map(f -> InlineCplan.attach(f.getSdl()))
                    .orElseGet(() -> {
                        InlineCplan backup = new InlineCplan();
                        backup.setPath(getAllMeasuresCplanUrl().getProjectPath().toString());
                        return backup;
            });
        }
        return ref;
    }

    public boolean isCplanFactory() { return _cplanToFactory != null; }

    public synchronized boolean refresh(dlConnection connection, DiveAssist diveAssist) throws
        FactoryException
    {
        // Each step is a separate if, so all four always run and any one of them can set the
        // result to true.
        boolean changed = false;

        if (_refreshDatabase(connection, diveAssist)) changed = true;
        if (_refreshAllMeasuresCplan(connection)) changed = true;
        // Metadata refreshes come after the database step, which may have just replaced _db.
        if (_db != null && _db.refreshMeasureMetadata(connection, diveAssist)) changed = true;
        if (_db != null && _db.refreshDimensionMetadata(connection, diveAssist)) changed = true;

        return changed;
    }

    /**
     * Refresh the factory database. This checks if the database has timestamp different from the cache, and if so
     * reloads it.
     *
     * @param connection The connection to use for refreshing
     *
     * @return A boolean (true IFF the refresh really updated something).
     * @throws FactoryException Any error thrown will have to be handled by the caller.
     */
    private synchronized boolean _refreshDatabase(dlConnection connection, DiveAssist diveAssist) throws
        FactoryException
    {
        // First find the timestamp of the json file to see if we have the latest version
        ProjectUrl factoryJsonUrl = (_cplanToFactory != null) ? _factoryUrl : _factoryUrl.join(FACTORY_JSON_PATH);
        // Read fresh on every call and compared with _dbTimestamp to decide whether to reload.
        Date 
            modTimestamp; // timestamp of json file in earth epoch msec
        try {
            modTimestamp = connection.getDevFileModifiedTime(factoryJsonUrl.toString());
            // A non-positive time is treated as a missing file.
            if (modTimestamp.getTime() <= 0L) throw new dlException_NotFound("Factory database not found: " + factoryJsonUrl);
        } 
        catch(dlException e) { throw new FactoryException(e.getMessage(), e); }
        // Reloads only when nothing is loaded yet or the time differs. Any difference counts,
        // including an older time.
        if (_db != null && modTimestamp.equals(_dbTimestamp)) return false; // no change, nothing to do

        // The timestamp has changed, we have to reload
        try (DiTimer timer = new DiTimer()) {
            JSONObject jObAll;
            // A cplan factory builds its JSON through CplanToFactory instead of reading the JSON
            // file.
            if (_cplanToFactory != null) 
                jObAll = _cplanToFactory.getJson(connection);
            else {
                try (InputStream factoryJInStr = connection.getDevFileToStream(factoryJsonUrl.toString()))
                    { jObAll = new JSONObject(new BufferedReader(new InputStreamReader(factoryJInStr, Charset.forName("UTF-8")))); }
            }
            // _db and _dbTimestamp are assigned only after the JSON has parsed. A failed load
            // keeps the previous database and timestamp, so the next refresh tries again.
            _db = new FactoryDatabase(_factoryUrl, jObAll, diveAssist);
            _dbTimestamp = modTimestamp;
            timer.stop("Loaded factory database for " + _factoryUrl);
        } 
        catch(IOException e) { throw new FactoryException("Error getting factory database " + factoryJsonUrl + ": " + e.getMessage(), e); }
        return true;
    }

    private synchronized boolean _refreshAllMeasuresCplan(dlConnection connection) throws
        FactoryException
    {
        Date modTimestamp;
        // For a cplan factory, this is the factory URL itself.
        ProjectUrl cplanUrl = getAllMeasuresCplanUrl(); // (all-measures.cplan for normal factory)
        try {
            modTimestamp = connection.getDevFileModifiedTime(cplanUrl.toString());
            if (modTimestamp.getTime() <= 0L) throw new dlException_NotFound("all-measures.cplan not found: " + cplanUrl);
        }
        catch(dlException e) { throw new FactoryException(e.getMessage(), e); }
        // Same rule as the database: skip when a file is loaded and its time is unchanged.
        if (_allMeasuresCplan != null && modTimestamp.equals(_allMeasuresCplanTimestamp)) return false; // no changes

        try (DiTimer timer = new DiTimer()) {
            try (InputStream cplanInStr = connection.getDevFileToStream(cplanUrl.toString())) {
                // The stream is decoded as UTF-8 and parsed as a cplan SDL tag file.
                _allMeasuresCplan = GrammarUtils.parseSdlTagFile(new InputStreamReader(cplanInStr, "UTF-8"), 
                        cplanUrl.toString(), "cplan", CplanFile.class);
                // Set only after a successful parse, so a parse failure forces a retry on the next
                // refresh.
                _allMeasuresCplanTimestamp = modTimestamp;
            } catch (IOException e) { throw new FactoryException("Error getting " + cplanUrl + ": " + e.getMessage(), e); }
            timer.stop("Loaded all-measures.cplan for " + _factoryUrl);
        }
        return true;
    }

    /**
     * Walks the directory tree depth-first. It returns file paths relative to basePath, mapped to
     * their modification times. Directories add no entry of their own. Example: basePath "d" with
     * subdirectory "a" holding "f.cplan" yields key "a/f.cplan".
     */
    private Map<String, Date> getFilesAndTimestampsRecursive(dlConnection connection, String basePath, String relativePath) throws
        FactoryException
    {
        Map<String, Date> filesAndTimestamps = new HashMap<>();

        // Sanity checks and idiot-proofing
        if (basePath == null || relativePath == null) return filesAndTimestamps;
        // Trailing slashes are added so concatenation forms valid paths. An empty relativePath
        // stays empty, so top-level keys carry no prefix.
        if (!basePath.isEmpty() && !basePath.endsWith("/")) basePath = basePath + "/";
        if (!relativePath.isEmpty() && !relativePath.endsWith("/")) relativePath = relativePath + "/";

        List<dlFileInfo> fileInfos = null;
        try { fileInfos = Arrays.asList(connection.listObjectsFull(basePath + relativePath)); }
        catch(dlException e) { throw new FactoryException("Error getting " + basePath + relativePath + ": " + e.getMessage(), e); }
        if (fileInfos != null) {
            for (dlFileInfo fileInfo : fileInfos) {
                // Entries with blank names are skipped, so a directory can never recurse into
                // itself under an empty name.
                if (fileInfo.name == null || fileInfo.name.isBlank()) continue;
                if (fileInfo.isDirectory) {
                    Map<String, Date> recursiveOneOut = getFilesAndTimestampsRecursive(connection, basePath, relativePath + fileInfo.name);
                    filesAndTimestamps.putAll(recursiveOneOut);
                } else {
                    // Keys include the relative directory prefix, so equal filenames in different
                    // subdirectories remain distinct entries.
                    filesAndTimestamps.put(relativePath + fileInfo.name, new Date(fileInfo.modifiedTime));
                }
            }
        }

        return filesAndTimestamps;
    }

    /**
     * Refresh the domains file list. This checks the timestamps of the directory and every file in it
     * to see if there was any change, and if so reloads everything.
     *
     * @param connection The connection to use for refreshing
     *
     * @return A boolean (true IFF the refresh really updated something).
     * @throws FactoryException Any error thrown will have to be handled by the caller.
     */
    public synchronized boolean refreshDomainsFileList(dlConnection connection) throws
        FactoryException
    {
        ProjectUrl domainsUrl = _factoryUrl.join(DOMAINS_PATH);
        Date dirTimestamp;

        // Initial checks
        try {
            dirTimestamp = connection.getDevFileModifiedTime(domainsUrl.toString());
            // A missing directory resets the list to empty. It reports a change only if files were
            // listed before.
            if (dirTimestamp.getTime() <= 0L) {
                boolean changed = _domainsFileList != null && _domainsFileList.size() > 0;
                _domainsFileList = new ArrayList<>();
                _domainsFileListTimestamps = new HashMap<>();
                _domainsDirectoryTimestamp = dirTimestamp;
                return changed;
            }
        }
        catch(dlException e) { throw new FactoryException(e.getMessage(), e); }

        try (DiTimer timer = new DiTimer()) {
            try {
                // If the path exists but is not a directory, the list becomes empty and the call
                // still returns true.
                if (connection.getFileIsDirectory(domainsUrl.toString())) {
                    Map<String, Date> filesAndTimestamps = getFilesAndTimestampsRecursive(connection, domainsUrl.toString(),"");

                    // Sorts by last path segment only. For example, "x/b.cplan" comes before
                    // "a/c.cplan".
                    class DomainsFilePath implements Comparable<DomainsFilePath> {
                        String fullPath;
                        String filename;
                        @Override
                        public int compareTo(DomainsFilePath dfp) { return filename.compareTo(dfp.filename); }
                    }
                    List<DomainsFilePath> unsortedPaths = new ArrayList<>();
                    for (String fullPath : filesAndTimestamps.keySet()) {
                        DomainsFilePath dfp = new DomainsFilePath();
                        dfp.fullPath = fullPath;
                        // For example, "a/b/c.cplan" gives filename "c.cplan".
                        if (fullPath.contains("/")) dfp.filename = fullPath.substring(fullPath.lastIndexOf("/") + 1);
                        else dfp.filename = fullPath;
                        unsortedPaths.add(dfp);
                    }
                    Collections.sort(unsortedPaths);
                    List<String> fileList = new ArrayList<>();
                    for (DomainsFilePath dfp : unsortedPaths) {
                        fileList.add(dfp.fullPath);
                    }

                    // Now do more checks in case the update actually did not change anything
                    boolean unchangedTimestamps = true;
                    // Flags a change when any file is new or has a different time. Deleted files
                    // are caught by the list comparison below.
                    for (Map.Entry<String,Date> fileAndTimestamp : filesAndTimestamps.entrySet()) {
                        String filePath = fileAndTimestamp.getKey();
                        Date fileTimestamp = fileAndTimestamp.getValue();
                        if (_domainsFileListTimestamps != null && _domainsFileListTimestamps.containsKey(filePath)
                          && fileTimestamp.equals(_domainsFileListTimestamps.get(filePath))) continue;
                        unchangedTimestamps = false;
                    }
                    // Returns false only when file times, the directory time and the sorted list
                    // all match the stored state.
                    if (unchangedTimestamps && _domainsDirectoryTimestamp != null
                      && _domainsDirectoryTimestamp.equals(dirTimestamp)
                      && _domainsFileList != null && _domainsFileList.equals(fileList)) {
                        return false;
                    } else {
                        _domainsFileList = fileList;
                        _domainsFileListTimestamps = filesAndTimestamps;
                    }

                } else {
                    _domainsFileList = new ArrayList<>();
                    _domainsFileListTimestamps = new HashMap<>();
                }
                // Recorded on every path that reloads, so getDomainsDirExists reflects the latest
                // check.
                _domainsDirectoryTimestamp = dirTimestamp;
            }
            catch (dlException e) { throw new FactoryException("Error getting " + domainsUrl + ": " + e.getMessage(), e); }
            timer.stop("Loaded factory domains for " + domainsUrl);
            return true;
        }
        catch (FactoryException e) { throw e; }
    }

    public boolean getDomainsDirExists()
    {
        // Requires a prior refreshDomainsFileList, which is the only code that sets this
        // timestamp.
        return (_domainsDirectoryTimestamp.getTime() > 0L);
    }

    private static String _makeFilename(String scopeName)
    {
        // Copies scopeName one character at a time, so the result has the same length as the
        // input.
        String cleaned = "";
        for (int i = 0; i < scopeName.length(); i++) {
            char c = scopeName.charAt(i);
            if (FILENAME_RESERVED_CHARS.indexOf(c) >= 0) {
                cleaned += "_";
            } else {
                cleaned += c;
            }
        }
        return cleaned;
    }
}
