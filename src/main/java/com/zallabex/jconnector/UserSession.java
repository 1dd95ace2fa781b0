/*
 * Holds the per-user state of one connector session: the authenticated username, the DiveAssist
 * process, the account, AI, source, report and collection roots, working paths, the usage session,
 * the last compile results and any open data provider sessions. Plain fields are volatile so a
 * value set on one thread is seen by another without locking. The instance lock guards only the
 * closed flag, the lazy in-memory session and data provider registration. close() sets the flag
 * once under that lock, then shuts everything down outside it, so that afterwards no provider
 * session is accepted and no in-memory session is created.
 */
package com.zallabex.jconnector;

import com.zallabex.aichat.conversation.AiChatResponseTracker;
import com.zallabex.analysis.compile.CompiledAnalysis;
import com.zallabex.diveassist.DiveAssist;
import com.zallabex.jconnector.account.AccountRoot;
import com.zallabex.jconnector.ai.AiRoot;
import com.zallabex.jconnector.collection.CollectionRoot;
import com.zallabex.jconnector.report.ReportRoot;
import com.zallabex.jconnector.session.SessionInMemory;
import com.zallabex.jconnector.source.SourceRoot;
import com.zallabex.jconnector.usage.CurrentUsageSession;
import com.zallabex.springboard.util.DiError;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

public class UserSession
{
    /**
     * Passed to getOrCreateInMemorySession so the session is built lazily while the instance lock
     * is held, which means at most one is created.
     */
    public interface InMemorySessionFactory
    {
        SessionInMemory create() throws DiError, IOException;
    }

    private volatile String _username;
    private volatile String _machineId;
    private volatile String _previousUsername;
    private volatile DiveAssist _diveAssist;
    private volatile AccountRoot _accountRoot;
    private volatile AiRoot _aiRoot;
    private volatile SourceRoot _sourceRoot;
    private volatile ReportRoot _reportRoot;
    private volatile CollectionRoot _collectionRoot;
    private volatile Path _profilesRoot;
    private volatile Path _sessionPath;
    private volatile CurrentUsageSession _usageSession;
    private volatile AiChatResponseTracker _aiChatResponseTracker;
    private volatile JSONObject _lastCompileData;
    private volatile CompiledAnalysis _lastCompiledAnalysis;
    private volatile SessionInMemory _inMemorySession;
    private volatile PrintWriter _diveAssistLog;
    /**
     * Keyed by session id. The ConcurrentHashMap lets lookups, removal and listing run without the
     * instance lock, while registration and close take it so nothing is added after shutdown.
     */
    private final Map<String, DataProviderSession> _dataProviderSessions = new ConcurrentHashMap<>();
    /**
     * Not volatile because it is read and written only inside synchronized code:
     * getOrCreateInMemorySession, registerDataProviderSession and close.
     */
    private boolean _closed;
    private volatile boolean _inProxyMode;
    private volatile Path _dataDir;
    private volatile Path _previousDataDir;

    public String getUsername()
    {
        return _username;
    }

    public void setUsername(String username)
    {
        _username = username;
    }

    public String getPreviousUsername()
    {
        return _previousUsername;
    }

    public void setPreviousUsername(String username)
    {
        _previousUsername = username;
    }

    /**
     * Being authenticated means only that a username has been set; setUsername(null) makes this
     * false again.
     */
    public boolean isAuthenticated()
    {
        return _username != null;
    }

    public String getMachineId()
    {
        return _machineId;
    }

    public void setMachineId(String machineId)
    {
        _machineId = machineId;
    }

    public DiveAssist getDiveAssist()
    {
        return _diveAssist;
    }

    public void setDiveAssist(DiveAssist diveAssist)
    {
        _diveAssist = diveAssist;
    }

    public AccountRoot getAccountRoot()
    {
        return _accountRoot;
    }

    public void setAccountRoot(AccountRoot accountRoot)
    {
        _accountRoot = accountRoot;
    }

    public AiRoot getAiRoot()
    {
        return _aiRoot;
    }

    public void setAiRoot(AiRoot aiRoot)
    {
        _aiRoot = aiRoot;
    }

    public SourceRoot getSourceRoot()
    {
        return _sourceRoot;
    }

    public void setSourceRoot(SourceRoot sourceRoot)
    {
        _sourceRoot = sourceRoot;
    }

    public ReportRoot getReportRoot()
    {
        return _reportRoot;
    }

    public void setReportRoot(ReportRoot reportRoot)
    {
        _reportRoot = reportRoot;
    }

    public CollectionRoot getCollectionRoot()
    {
        return _collectionRoot;
    }

    public void setCollectionRoot(CollectionRoot collectionRoot)
    {
        _collectionRoot = collectionRoot;
    }

    public Path getProfilesRoot()
    {
        return _profilesRoot;
    }

    public void setProfilesRoot(Path profilesRoot)
    {
        _profilesRoot = profilesRoot;
    }

    public Path getSessionPath()
    {
        return _sessionPath;
    }

    public void setSessionPath(Path sessionPath)
    {
        _sessionPath = sessionPath;
    }

    public CurrentUsageSession getUsageSession()
    {
        return _usageSession;
    }

    public void setUsageSession(CurrentUsageSession usageSession)
    {
        _usageSession = usageSession;
    }

    public AiChatResponseTracker getAiChatResponseTracker()
    {
        return _aiChatResponseTracker;
    }

    public void setAiChatResponseTracker(AiChatResponseTracker aiChatResponseTracker)
    {
        _aiChatResponseTracker = aiChatResponseTracker;
    }

    public JSONObject getLastCompileData()
    {
        return _lastCompileData;
    }

    public CompiledAnalysis getLastCompiledAnalysis()
    {
        return _lastCompiledAnalysis;
    }

    /**
     * Both values are replaced on every call, so passing null for one of them clears it.
     */
    public void setLastCompileResults(JSONObject compileData, CompiledAnalysis compiledAnalysis)
    {
        _lastCompileData = compileData;
        _lastCompiledAnalysis = compiledAnalysis;
    }

    public boolean getProxyMode()
    {
        return _inProxyMode;
    }

    public void setProxyMode(boolean inProxyMode)
    {
        _inProxyMode = inProxyMode;
    }

    public Path getDataDirectory()
    {
        return _dataDir;
    }

    public void setDataDirectory(Path dataDir)
    {
        _dataDir = dataDir;
    }

    public Path getPreviousDataDirectory()
    {
        return _previousDataDir;
    }

    public void setPreviousDataDirectory(Path previousDataDir)
    {
        _previousDataDir = previousDataDir;
    }

    /**
     * Creates the session on first use and returns the same object afterwards. If the factory
     * throws, the field stays null and the next call tries again. Once the session is closed, this
     * returns whatever existed before, or null if nothing was ever created. The lock is held
     * during factory.create(), so concurrent callers wait rather than building a second session.
     */
    public synchronized SessionInMemory getOrCreateInMemorySession(InMemorySessionFactory factory)
            throws DiError, IOException
    {
        if ((_inMemorySession == null) && !_closed)
        {
            _inMemorySession = factory.create();
        }
        return _inMemorySession;
    }

    public PrintWriter getDiveAssistLog()
    {
        return _diveAssistLog;
    }

    public void setDiveAssistLog(PrintWriter writer)
    {
        _diveAssistLog = writer;
    }

    /**
     * Returns false after close so the caller keeps ownership and must close the session itself.
     * Registering an id that is already present replaces the old entry and closes it. For example,
     * registering "s1" twice closes the first "s1" session.
     */
    public synchronized boolean registerDataProviderSession(String sessionId, DataProviderSession session)
    {
        if (_closed)
        {
            return false;
        }
        DataProviderSession previous = _dataProviderSessions.put(sessionId, session);
        if (previous != null)
        {
            previous.close();
        }
        return true;
    }

    public DataProviderSession getDataProviderSession(String sessionId)
    {
        return _dataProviderSessions.get(sessionId);
    }

    /**
     * Removes the entry without closing it; the caller becomes responsible for closing the
     * returned session, which is null if the id was unknown.
     */
    public DataProviderSession removeDataProviderSession(String sessionId)
    {
        return _dataProviderSessions.remove(sessionId);
    }

    /**
     * Returns the map's live key view, so later registrations and removals show up in it.
     */
    public Set<String> getDataProviderSessionIds()
    {
        return _dataProviderSessions.keySet();
    }

    /**
     * Idempotent: a second call returns at the flag check and does nothing.
     */
    public void close()
    {
        DiveAssist diveAssist;
        List<DataProviderSession> dataProviderSessions;
        synchronized (this)
        {
            if (_closed)
            {
                return;
            }
            _closed = true;
            diveAssist = _diveAssist;
            // The snapshot and clear happen under the lock, but the close calls below run outside
            // it, so slow shutdowns don't block other synchronized callers.
            dataProviderSessions = List.copyOf(_dataProviderSessions.values());
            _dataProviderSessions.clear();
        }

        if (diveAssist != null)
        {
            // Each close is wrapped separately so that a failure in the process or in one provider
            // session does not stop the rest from being shut down.
            try
            {
                diveAssist.close(null, false);
            }
            catch (Throwable ignored)
            {
            }
        }
        for (DataProviderSession session : dataProviderSessions)
        {
            try
            {
                session.close();
            }
            catch (Throwable ignored)
            {
            }
        }
        // The log and the usage session are read after the lock is released and are not cleared,
        // so their getters still return them after close.
        PrintWriter log = _diveAssistLog;
        if (log != null)
        {
            log.close();
        }
        CurrentUsageSession usageSession = _usageSession;
        if (usageSession != null)
        {
            usageSession.end();
        }
    }

    /**
     * With fClear, an existing directory is deleted with all its contents and then recreated
     * empty; without it, an existing directory is kept as is. createDirectories also creates any
     * missing parent directories.
     */
    public void createDataDir(Path path, boolean fClear) throws IOException
    {
        Boolean fExists = Files.exists(path);
        if (fExists && fClear)
        {
            FileUtils.deleteDirectory(path.toFile());
            fExists = false;
        }

        if (!fExists)
        {
            Files.createDirectories(path);
        }
    }
}
