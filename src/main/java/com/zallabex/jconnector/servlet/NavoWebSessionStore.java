/*
 * Keeps NavoWeb sessions in an in-memory map keyed by UUID, plus one JSON file per session under
 * the data directory's state/web-sessions. register writes both, lookupLive reads only memory, and
 * hydrate rebuilds a session from its file by reconnecting the account. A single daemon thread
 * drops idle sessions from memory every minute but leaves their files, so the cookie can bring
 * them back. Files older than the TTL are deleted hourly.
 */
package com.zallabex.jconnector.servlet;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.account.AccountRoot;

import io.javalin.http.Context;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.json.JSONObject;

public class NavoWebSessionStore
{
  private final JavaConnector _conn;
  private final Path _persistDir;
  private final long _idleTimeoutMs;
  private final long _persistTtlMs;

  /**
   * A concurrent map, because request threads and the reaper thread read and modify it at the same
   * time.
   */
  private final ConcurrentHashMap<String, NavoWebSession> _live =
    new ConcurrentHashMap<String, NavoWebSession>();

  private final ScheduledExecutorService _reaper;
  private static final String JSON_KEY_ACCOUNT_ID = "accountId";
  private static final String JSON_KEY_CREATED_MS = "createdMs";
  private static final String JSON_KEY_ACCOUNT_DIR = "accountDir";
  private static final String JSON_KEY_PREV_ACCOUNT_ID = "prevAccountId";
  private static final String JSON_KEY_PREV_ACCOUNT_DIR = "prevAccountDir";


  public NavoWebSessionStore(JavaConnector conn, long idleTimeoutMs,
    long persistTtlMs)
  {
    _conn = conn;
    _persistDir = conn.getDataDirectoryPath()
      .resolve(Path.of("state", "web-sessions"));
    _idleTimeoutMs = idleTimeoutMs;
    _persistTtlMs = persistTtlMs;

    try
    { Files.createDirectories(_persistDir); }
    catch (IOException e) { /* best effort; writes will surface the error */ }

    // One daemon thread runs both reaping tasks, so they never overlap and never keep the JVM
    // alive.
    _reaper = Executors.newSingleThreadScheduledExecutor(r ->
    {
      Thread th = new Thread(r, "navoweb-session-reaper");
      th.setDaemon(true);
      return th;
    });
    // idle-out sessions each minute so stale ones don't sit around forever.
    _reaper.scheduleAtFixedRate(this::reapIdleLive, 1, 1, TimeUnit.MINUTES);
    // prune persisted session-files each 60 minutes — if they've outlived the 'TTL', they're dumpworthy.
    _reaper.scheduleAtFixedRate(this::reapStalePersisted, 5, 60, TimeUnit.MINUTES);
  }

  /**
   * Register a freshly-connected session and persist it to disk.
   *
   * @param username The account's username.
   * @param dataDir The account's data directory.
   * @param prevUsername Previous username, for proxy mode.
   * @param prevDataDir Previous data directory, for proxy mode.
   */
  
  public void register(NavoWebSession site, String username,
    String dataDir, String prevUsername, String prevDataDir)
  {
    // An existing entry or file with the same id is replaced.
    _live.put(site.getId(), site);
    writePersisted(site.getId(), username, dataDir, prevUsername,
      prevDataDir);
  }

  /** Return the live session for a NAVOSTATE-cookie value,
   * or null if not live on-memory. */
  public NavoWebSession lookupLive(String uuid)
  {
    NavoWebSession site = _live.get(uuid);
    // Touching resets the idle clock, so each request that finds the session delays its idle-out.
    if (site != null) site.touch();
    return site;
  }

  public NavoWebSession hydrate(String uuid, Context context)
  {

    // compute runs atomically per key, so concurrent hydrations of one UUID yield a single
    // session. Returning null leaves no mapping. File reads and the account connection run inside
    // compute and block other updates to that key meanwhile.
    return _live.compute(uuid, (k, existing) ->
    {

      // somebody else rehydrated in the meantime?
      if (existing != null)
      {
        existing.touch();
        return existing;
      }

      // is there such a persisted session?
      JSONObject persisted = readPersisted(k);
      // A missing or unparseable file yields null without deleting anything; unparseable files are
      // left to reapStalePersisted.
      if (persisted == null) return null;

      // is there such an account?
      String accountId = persisted.optString(JSON_KEY_ACCOUNT_ID);
      // optString returns "" for a missing key, so an absent account id deletes the file and
      // refuses the session.
      if ((accountId == null) || accountId.isEmpty())
      {
        deletePersisted(k);
        return null;
      }

      // resolve the account directory if it wasn't persisted
      String accountDir = persisted.optString(JSON_KEY_ACCOUNT_DIR);
      if ((accountDir == null) || accountDir.isEmpty())
      {
        try 
        {
          // Older files without an account directory fall back to resolving it through the
          // connector.
          accountDir = _conn.getUserRoot("_navoweb", accountId);
        }
        catch (Throwable t)
        {
          System.err.println(LocalDateTime.now() + " - Failed to resolve " +
            "account directory for NavoWeb session " + k + ": " + t);
          deletePersisted(k);
          return null;
        }
      }

      // CREATE new NavoWeb session instance  (same uuid, fresh opened-instance)
      NavoWebSession site = new NavoWebSession(k, context);

      try
      {
        // connect new instance to extant account's directory
        _conn.connectUserSessionLocal(site, accountDir, accountId);
      }
      catch (Throwable t)
      { 
        System.err.println(LocalDateTime.now() +
          " - Failed to connect user session: " + t);
        // The file is deleted on failure so later requests with this cookie fail fast rather than
        // retry the connection.
        deletePersisted(k);
        return null; 
      }

      // is this session in 'proxy' mode??  (aka: is there a 'prevUsername' hanging around in the persisted-json?)
      String prevUsername = persisted.optString(JSON_KEY_PREV_ACCOUNT_ID);
      String prevDataDir = persisted.optString(JSON_KEY_PREV_ACCOUNT_DIR);
      // Proxy mode is restored only when both previous-account fields are present and non-empty.
      if ((prevUsername != null) && !prevUsername.isEmpty() &&
        (prevDataDir != null) && !prevDataDir.isEmpty())
      {
        site.setPreviousUsername(prevUsername);
        site.setPreviousDataDirectory(Path.of(prevDataDir));
        site.setProxyMode(true);
      }

      // check for a usable access-token
      AccountRoot accRoot = site.getAccountRoot();
      String accta;

      // A missing account root or an unreadable token counts as no token.
      try
      { accta = (accRoot != null) ? accRoot.getAccessToken() : null; }

      // if unreadable access-token, treat as refusal to remember session
      catch (IOException ioe)
      { accta = null; }

      // abandon session if it has no access-token 
      if (accta == null)
      {
        // The session is already connected, so it is closed before the file is deleted.
        site.close();
        deletePersisted(k);
        return null;
      }

      // else we have a live session to hydrate into!
      return site;
    });
  }

  /** Drop the session's in-memory and on-disk state. */
  public void forget(String uuid)
  {
    // The session is not closed here; NavoWebSession.invalidate closes it after calling forget.
    _live.remove(uuid);
    deletePersisted(uuid);
  }

  public void shutdown()
  {
    _reaper.shutdown();
    // Live sessions are closed but their files stay, so cookies can rehydrate them after a
    // restart.
    _live.forEach((k, site) -> site.close());
    _live.clear();
  }

  // -- persistence -------------------------------------------------------

  /**
   * Persist the session that the cookie session-value points at.
   */
  private void writePersisted(String uuid, String username,
    String dataDir, String prevUsername, String prevDataDir)
  {
    try
    {
      JSONObject acct = new JSONObject();
      acct.put(JSON_KEY_ACCOUNT_ID, username);
      acct.put(JSON_KEY_CREATED_MS, System.currentTimeMillis());
      acct.put(JSON_KEY_ACCOUNT_DIR, dataDir);
      acct.put(JSON_KEY_PREV_ACCOUNT_ID, prevUsername);
      acct.put(JSON_KEY_PREV_ACCOUNT_DIR, prevDataDir);
      Files.writeString(persistedPath(uuid), acct.toString(4, 0, true));
    }
    catch (IOException ioe)
    {
      // A failed write is only logged; the session still works from memory but cannot be
      // rehydrated once idled out or after a restart.
      System.err.println(LocalDateTime.now() +
        " - Failed to persist NavoWeb session " + uuid + ": " +  ioe);
    }
  }

  private JSONObject readPersisted(String uuid)
  {
    Path pp = persistedPath(uuid);
    if (!Files.exists(pp)) return null;
    try
    { return new JSONObject(Files.readString(pp)); }
    catch (IOException | RuntimeException e) { return null; }
  }

  private void deletePersisted(String uuid)
  {
    try
    { Files.deleteIfExists(persistedPath(uuid)); }
    catch (IOException e) { /* best effort */ }
  }

  private Path persistedPath(String uuid)
  { return _persistDir.resolve(uuid + ".json"); }

  // -- reaping -----------------------------------------------------------

  /** Idle-out live sessions untouched past the idle timeout. Their
   * persisted state survives — the cookie rehydrates them lazily. */
  private void reapIdleLive()
  {
    long now = System.currentTimeMillis();
    _live.forEach((k, site) ->
    {
      // remove(k, site) succeeds only if the map still holds this instance, so a session replaced
      // concurrently is never closed here. With the 120000 ms timeout, a session last touched 130
      // s ago is removed.
      if ((now - site.getLastAccessMs() > _idleTimeoutMs) &&
        _live.remove(k, site))
      {
        System.err.println(LocalDateTime.now() +
          " - Idling out NavoWeb session " + k);
        try { site.close(); } catch (Throwable t) { /* ignored */ }
      }
    });
  }

  /** Prune persisted sessions older than the remembrance TTL. Also
   * clears files that fail to parse. */
  private void reapStalePersisted()
  {
    long now = System.currentTimeMillis();
    try (Stream<Path> stream = Files.list(_persistDir))
    {
      stream.forEach(pp ->
      {
        try
        {
          JSONObject acct = new JSONObject(Files.readString(pp));
          long createdMs = acct.optLong(JSON_KEY_CREATED_MS, 0);
          // A missing or zero createdMs counts as expired. With a 30-day TTL of 2,592,000,000 ms,
          // a file written 31 days ago is deleted.
          if ((createdMs == 0) || (now - createdMs > _persistTtlMs))
            Files.deleteIfExists(pp);
        }
        catch (IOException | RuntimeException e)
        {
          // Files that cannot be read or parsed are deleted as well.
          try { Files.deleteIfExists(pp); } catch (IOException e2) { }
        }
      });
    }
    catch (IOException e) { /* persist dir missing/unreadable */ }
  }
}
