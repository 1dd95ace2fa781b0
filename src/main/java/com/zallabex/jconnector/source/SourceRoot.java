/*
 * Tracks where sources live on disk and hands out Source objects for a session. Ordinary sessions
 * read sources from directories under the root path, from an organization's connector folders and
 * from live data provider sessions, merging the last two per connector. Diver connector sessions
 * instead see a shared in-memory map of named sources built from published tables through
 * DiveAssist. selectDataRegistrySchema rebuilds that map and sets the catalog and schema it reads,
 * and getSources rebuilds it at most once per five-second window.
 */
package com.zallabex.jconnector.source;

import com.zallabex.diveassist.DiveAssist;
import com.zallabex.jconnector.DataProviderSession;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.util.FileUtil;
import com.zallabex.jconnector.util.IdUtil;
import com.zallabex.libutil.PublishedTableInfo;
import com.zallabex.spectre.SpectreError;
import com.zallabex.spectre.project.ProjectUrl;
import com.zallabex.springboard.util.DiError;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SourceRoot {
    /**
     * Reserved subdirectory names; their leading underscore keeps getSourcesImpl from treating
     * them as sources.
     */
    final static String ORGANIZATIONS_PATH = "_orgs";
    final static String CONNECTORS_PATH = "_connectors";

    // note - this cache will let others know of changes in other sessions within ~5 seconds
    private final static int NAMED_SOURCE_REFRESH_MIN_WAIT_SEC = 5;

    private JavaConnector _conn;
    private Path _path;
    private Path _cachePath;
    /**
     * Named sources for Diver connector sessions, keyed by an id derived from each project URL;
     * null until the first successful load, then replaced as a whole on each reload.
     */
    private Map<SourceId, Source> _namedSources;
    /**
     * Epoch milliseconds of the last successful load; it starts at 0, so the first refresh loads.
     */
    private long _namedSourcesLastLoad;
    /**
     * Set only by selectDataRegistrySchema; until then, loads pass nulls to getPublishedTables.
     */
    private String _namedSourcesCatalog;
    private String _namedSourcesSchema;

    public SourceRoot(JavaConnector conn, Path path, Path cachePath) throws IOException {
        _conn = conn;
        // Directories are created up front so later listing and writes find them; a null argument
        // leaves the matching field null.
        if (cachePath != null) {
            Files.createDirectories(cachePath);
            _cachePath = cachePath;
        }
        if (path != null) {
            Files.createDirectories(path);
            _path = path;
        }
    }

    public Path getPath() { return _path; }

    public Path getCachePath() { return _cachePath; }

    public boolean hasSourceById(SourceId sourceId) {
        return Source.exists(this, sourceId);
    }

    public boolean hasSourceForLocalFile(Path localPath) {
        return hasSourceById(_sourceId(localPath));
    }

    /**
     * created is an out-parameter: element 0 becomes true when a new source was made and false
     * when an existing one was loaded, so callers must pass an array of at least one element.
     */
    public Source getOrCreateSourceForLocalFile(Path localPath, boolean sampleData, boolean[] created) throws IOException, DiError {
        SourceId sourceId = _sourceId(localPath);
        Source source = null;
        // Loading is tried only when both the source and its info exist; any failure while loading
        // is swallowed and falls through to creating a fresh source under the same id.
        if (Source.exists(this, sourceId) && Source.infoExists(this, sourceId)) {
            try {
                source = Source.loadById(this, sourceId);
                created[0] = false;
            }
            catch (Throwable ignored) {
            }
        }
        if (source == null) {
            source = Source.createLocalFile(this, sourceId, localPath, sampleData);
            created[0] = true;
        }
        return source;
    }

    public Source createSharedSource(UserSession userSession, SourceId sourceId, Path localInternalPath, Source localSource) throws IOException, DiError {
        return Source.createShared(userSession,this, sourceId, localInternalPath, localSource);
    }

    public Source getSourceById(UserSession userSession, SourceId sourceId) throws IOException, DiError {
        // Diver connector sessions look only in the named-source map, which returns null for an
        // unknown id.
        if (_conn.isDiverConnectorSession(userSession)) {
            return _namedSources.get(sourceId);
        }
        else {
            // A source tied to an organization is refused unless it is the session's current
            // organization; sources with no organization id pass.
            if (sourceId.getOrganizationId() != null && !sourceId.getOrganizationId().equals(userSession.getAccountRoot().getCurrentOrganizationId())) {
                throw new DiError("Must sign-in to Organization ID " + sourceId.getOrganizationId() + " first.");
            }

            // remote data sources not stored on disk are loaded through their data provider session
            if (sourceId.getProviderId() != null && !hasSourceById(sourceId)) {
                DataProviderSession dataProviderSession = _conn.getDataProviderSession(userSession, sourceId.getProviderId());
                if (dataProviderSession == null) {
                    throw new DiError("Must connect to data provider ID " + sourceId.getProviderId() + " first");
                }
                else {
                    return dataProviderSession.getSource(this, sourceId, false);
                }
            }
            else {
                // Covers sources with no provider and provider sources that already have a copy on
                // disk.
                return Source.loadById(this, sourceId);
            }
        }
    }

    public Source createTempSourceFromExisting(UserSession userSession, SourceId sourceId) throws IOException, DiError {
        // Diver connector sessions get the named source itself instead of a temporary copy.
        if (_conn.isDiverConnectorSession(userSession)) {
            return getSourceById(userSession, sourceId);
        }
        return Source.createTempFromExistingLocalFile(this, sourceId);
    }

    public Map<SourceId, Source> getSources(UserSession userSession, String providerId) throws IOException, DiError {
        Path connectorPath;

        // Diver imported sources do not support connectors; they're just the top-level Sources
        if (_conn.isDiverConnectorSession(userSession)) {
            refreshNamedSources(userSession);
            // Returns the shared map itself, not a copy.
            return _namedSources;
        }

        String organizationId = userSession.getAccountRoot().getCurrentOrganizationId();

        Map<SourceId, Source> sources = new HashMap<>();
        // get sources in the root path
        Set<String> connectorIds = new HashSet<>();
        // With no provider given, the candidate connectors are the subdirectories of the
        // connectors folder plus every provider with an open session. With a provider given, only
        // that one is examined and root-level sources are left out.
        if (providerId == null) {
            sources.putAll(getSourcesImpl(_path));
            // For organization "o1" this is <root>/_orgs/o1/_connectors; with no organization it
            // is <root>/_connectors.
            connectorPath = organizationId != null ? _path.resolve(Path.of(ORGANIZATIONS_PATH, organizationId)) : _path;
            connectorPath = connectorPath.resolve(CONNECTORS_PATH);
            // A missing connectors folder makes Files.list throw; that is ignored, so only session
            // providers are used.
            try (Stream<Path> pathStream = Files.list(connectorPath)) {
                connectorIds.addAll(pathStream
                        .filter(f -> f.toFile().isDirectory())
                        .filter(f -> providerId == null || f.getFileName().toString().equals(providerId))
                        .map(f -> f.getFileName().toString()).collect(Collectors.toList()));
            }
            catch (IOException ignored) {
            }
            connectorIds.addAll(_conn.getDataProviderSessionsList(userSession));
        }
        else {
            connectorIds.add(providerId);
        }

        // get sources for each connector path
        for (String connectorId : connectorIds) {
            connectorPath = organizationId != null ? _path.resolve(Path.of(ORGANIZATIONS_PATH, organizationId)) : _path;
            connectorPath = connectorPath.resolve(CONNECTORS_PATH).resolve(connectorId);

            // get sources from connector's local disk path
            Map<SourceId, Source> localDiskSources = null;
            try {
                // An IOException, such as the connector folder not existing, leaves
                // localDiskSources null, meaning this connector has no disk sources.
                localDiskSources = getSourcesImpl(connectorPath);
            }
            catch (IOException e) { }


            // get sources from connector API
            DataProviderSession dataProviderSession = _conn.getDataProviderSession(userSession, connectorId);
            Map<SourceId, Source> connectorSources = null;
            if (dataProviderSession != null) {
                try {
                    // A provider error is logged and treated as if the provider returned nothing,
                    // so disk sources still appear.
                    connectorSources = dataProviderSession.getSources(this, connectorId, organizationId);
                }
                catch (DiError e) {
                    JavaConnector.LOGGER.warn("Could not get sources for provider " + connectorId, e);
                }
            }

            // merge sources from API and local disk for this provider.
            // cbase's in local disk path take priority.
            if (localDiskSources == null) {
                if (connectorSources != null) {
                    sources.putAll(connectorSources);
                }
            }
            else {
                if (connectorSources == null) {
                    sources.putAll(localDiskSources);
                }
                else {
                    // API sources go in first so that the later putAll of disk sources replaces
                    // any entry with the same id.
                    sources.putAll(connectorSources);

                    // overwrite API sources with localDisk info
                    // TODO: What if there's a provider source ID in the localDiskSources that wasn't in the API connectorSources?
                    for (Source source : localDiskSources.values()) {
                        SourceId providerSourceId = source.getProviderSourceId();
                        if (providerSourceId != null) {
                            // The API entry is looked up by the disk source's provider source id,
                            // extended with this organization and connector id; if nothing
                            // matches, null is passed to mergeRemoteSource.
                            dataProviderSession.mergeRemoteSource(source, connectorSources.get(SourceId.fromJson(providerSourceId.toJson().copy()
                                    .put("organizationId", organizationId).put("providerId", connectorId))));
                        }
                    }

                    sources.putAll(localDiskSources);
                }
            }
        }

        return sources;
    }

    /**
     * Loads one source per immediate subdirectory whose name does not start with "_", which skips
     * the _orgs and _connectors folders. A directory that fails to load is logged and left out; if
     * two load with the same id, the later one in listing order wins. An IOException from listing
     * the path itself propagates.
     */
    private Map<SourceId, Source> getSourcesImpl(Path path) throws IOException {
        Map<SourceId, Source> result = new HashMap<>();
        try (Stream<Path> pathStream = Files.list(path)) {
            List<Path> potentialSourceDirs = pathStream
                    .filter(f -> f.toFile().isDirectory())
                    .filter(f -> !f.getFileName().toString().startsWith("_"))
                    .toList();
            for (Path potentialSource : potentialSourceDirs) {
                try {
                    Source source = Source.load(this, potentialSource);
                    result.put(source.getId(), source);
                }
                catch (Throwable t) {
                    _conn.logInternalError(new DiError("Error loading source " + potentialSource.getFileName().toString(), t));
                }
            }
        }
        return result;
    }

    public void removeSource(SourceId sourceId) throws IOException {
        Source.remove(this, sourceId);
    }

    private SourceId _sourceId(Path localPath) {
        // Normalizing first makes "dir/./a.csv" and "dir/a.csv" give the same id; normalize does
        // not make a path absolute, so relative and absolute forms of one file still give
        // different ids.
        localPath = localPath.normalize();
        String pathId = IdUtil.getPathHash(localPath);
        String fileName = FileUtil.getBasename(localPath.getFileName().toString());
        // The id is the path hash, an underscore, then FileUtil.getBasename of the file name.
        return new SourceId(pathId + "_" + fileName);
    }

    private SourceId _sourceId(ProjectUrl projectUrl) {
        // Same shape as the path form: the hash of the project URL, an underscore, then the file
        // name of its project path.
        String projectId = IdUtil.getHash(projectUrl);
        String fileName = projectUrl.getProjectPath().getFilename();
        return new SourceId(projectId + "_" + fileName);
    }

    /**
     * A new map is built and swapped in at the end, so a failed load leaves the previous map and
     * timestamp in place. A table that fails to resolve is skipped with a warning. A table already in
     * the previous map under the same id keeps its Source there.
     */
    private synchronized void loadNamedSources(DiveAssist diveAssist) throws DiError {
        Map<SourceId, Source> namedSources = new HashMap<>();
        // The null check runs before any state changes, so a missing DiveAssist leaves the old map
        // and timestamp.
        if (diveAssist == null) {
            throw new DiError("No DiveAssist available when trying to load datasource list from DiveLine");
        }
        for (PublishedTableInfo dataSourceInfo : diveAssist.getPublishedTables(_namedSourcesCatalog, _namedSourcesSchema)) {
            try {
                String sourceName = dataSourceInfo.table;
                ProjectUrl projectUrl = new ProjectUrl(dataSourceInfo.project, dataSourceInfo.path);
                SourceId sourceId = _sourceId(projectUrl);
                // Reusing the previous Source object keeps its in-memory state across reloads.
                Source previous = _namedSources != null ? _namedSources.get(sourceId) : null;
                namedSources.put(sourceId, previous != null ? previous : Source.createProjectUrl(this, sourceId, sourceName, projectUrl));
            }
            catch (DiError | SpectreError | IOException e) {
                // skip source
                JavaConnector.LOGGER.warn("Unable to load source '" + dataSourceInfo.table + "' with project '" + dataSourceInfo.project + "' and path '" + dataSourceInfo.path + "': " + e.getMessage());
            }
        }

        _namedSources = namedSources;
        _namedSourcesLastLoad = System.currentTimeMillis();
    }

    private synchronized void refreshNamedSources(UserSession userSession) throws DiError {
        // With a load at time t, a call at t+3000 ms does nothing and one at t+6000 ms reloads.
        // Both methods lock this object, so a second caller waiting on the lock sees the fresh
        // timestamp and skips.
        if (System.currentTimeMillis() - _namedSourcesLastLoad > NAMED_SOURCE_REFRESH_MIN_WAIT_SEC * 1000) {
            loadNamedSources(userSession.getDiveAssist());
        }
    }

    public void selectDataRegistrySchema(DiveAssist diveAssist, String catalog, String schema) throws DiError {
        // Nulls fall back to catalog "master" and schema "public"; the load runs at once,
        // regardless of the five-second window.
        if (catalog == null) {
            catalog = "master";
        }
        if (schema == null) {
            schema = "public";
        }
        _namedSourcesCatalog = catalog;
        _namedSourcesSchema = schema;
        loadNamedSources(diveAssist);
    }
}
