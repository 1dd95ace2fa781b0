/*
 * Cookie-based sessions: the NAVOSTATE cookie holds a session's dash-free UUID. Lookups go through
 * the NavoWebSessionStore in the servlet context, first memory and then the persisted file.
 * persist registers a session and writes the cookie, invalidate forgets it and clears the cookie,
 * and restart replaces any current session with a new persisted one.
 */
package com.zallabex.jconnector.servlet;

import io.javalin.http.Context;

import jakarta.servlet.http.Cookie;

import java.util.UUID;

public class NavoWebSession extends JavaConnectorServletSession
{
  public static final String STORE_ATTR = "REMEMBRANCE";

  public static final String PERSISTENCE_COOKIE = "NAVOSTATE";

  // 'Remember me' lifetime: the browser-side cookie lasts 30 days.
  private static final long COOKIE_MAX_AGE_SECONDS = 30L * 24 * 60 * 60;

  private final String _uuid;

  /**
   * Package-private so the store's hydrate can rebuild a session under an existing UUID; the
   * machine id always comes from the current request.
   */
  NavoWebSession(String uuid, Context ctx)
  {
    _uuid = uuid;
    setMachineId(computeMachineId(ctx));
  }

  /** Create a NavoWeb session for this request: fresh UUID, machine-id
   * derived from the request URL. */
  public static NavoWebSession start(Context ctx)
  {
    // UUID.toString gives lowercase hex and dashes, so removing the dashes leaves 32 characters
    // that readCookie's pattern accepts.
    String uuid = UUID.randomUUID().toString().replace("-", "");
    return new NavoWebSession(uuid, ctx);
  }

  /**
   * Resolve the NavoWeb session for this request: read the browser's
   * NavoWeb persistence cookie and look up the session by that id. Returns
   * null when the cookie is absent (or invalid) or when no session matches
   * it. Rehydrates session from in-memory state or from disk.
   */
  public static JavaConnectorServletSession getSession(Context context)
  {
    if (context == null) return null;

    String uuid = readCookie(context);
    if (uuid == null) return null;

    NavoWebSessionStore store = (NavoWebSessionStore)
      context.req().getServletContext().getAttribute(STORE_ATTR);
    if (store == null) return null;

    // live on-memory session available?  (fast-path)
    NavoWebSession nwSess = store.lookupLive(uuid);
    if (nwSess != null) return nwSess;

    // rehydrate session back into memory from disk if exists
    return store.hydrate(uuid, context);
  }

  /**
   * Register this session with the store and write the 30-day persistence
   * cookie. The cookie value is just this session's UUID.
   */
  public void persist(Context context, String username,
    String dataDir, String prevUsername, String prevDataDir)
  {
    NavoWebSessionStore store = (NavoWebSessionStore)
      context.req().getServletContext().getAttribute(STORE_ATTR);
    // Without a store the cookie is still written, but nothing is registered, so later lookups
    // with it return null.
    if (store != null)
    {
      store.register(this, username, dataDir, prevUsername, prevDataDir);
    }

    writeCookie(context, _uuid, COOKIE_MAX_AGE_SECONDS);
  }

  /** Revoke this session: drop it from the store, clear the cookie, then
   * close it. Store and cookie are left alone when context is null. */
  @Override
  public void invalidate(Context context)
  {
    if (context != null)
    {
      NavoWebSessionStore store = (NavoWebSessionStore)
        context.req().getServletContext().getAttribute(STORE_ATTR);
      if (store != null) store.forget(_uuid);

      // An empty value with Max-Age=0 makes the browser drop the cookie.
      writeCookie(context, "", 0);
    }
    close();
  }

  @Override
  public String getId() { return _uuid; }

  /** Extract the NAVOSTATE cookie value, or null if absent or malformed. */
  private static String readCookie(Context context)
  {
    Cookie[] cookies = context.req().getCookies();
    if (cookies == null) return null;
    for (Cookie cookie : cookies)
    {
      // Only the first NAVOSTATE cookie is considered; if it fails the check, later cookies with
      // the same name are not tried.
      if (PERSISTENCE_COOKIE.equals(cookie.getName()))
      {
        String val = cookie.getValue();
        // session ids are hex UUIDs; anything else must not reach file paths
        return (val != null && !val.isEmpty() && val.matches("[0-9a-f]+")) ? val : null;
      }
    }
    return null;
  }

  /**
   * Write (or delete) the NAVOSTATE cookie. The value is the session UUID.
   */
  private static void writeCookie(Context context, String uuid,
    long maxAgeSeconds)
  {
    StringBuilder sb = new StringBuilder();
    sb.append(PERSISTENCE_COOKIE).append('=').append(uuid);
    sb.append("; Path=/");
    sb.append("; HttpOnly");
    sb.append("; SameSite=Lax");
    sb.append("; Max-Age=").append(maxAgeSeconds);
    // Secure is added only for secure requests. Path=/ sends the cookie on every path, and
    // HttpOnly hides it from page scripts.
    if (context.req().isSecure()) sb.append("; Secure");
    context.res().addHeader("Set-Cookie", sb.toString());
  }

  /**
   * Invalidates any existing session for this request, starts a new one
   * with a fresh UUID and persists it.
   * @param context  The Javalin context carrying the request/response cookies.
   * @param username  Username for the account.
   * @param dataDir Data directory for the account.
   * @param prevUsername Previous username, for proxy mode.
   * @param prevDataDir Previous data directory, for proxy mode.
   * @return The new session.
   */
  public static NavoWebSession restart(Context context, String username,
    String dataDir, String prevUsername, String prevDataDir)
  {
    // The unqualified call resolves to this class's static getSession, so only a cookie session is
    // found, possibly hydrated from disk just to invalidate it. Invalidation deletes its file and
    // adds a clearing Set-Cookie; persist then adds a second Set-Cookie carrying the new UUID.
    JavaConnectorServletSession oldSession = getSession(context);
    if (oldSession != null) { oldSession.invalidate(context); }

    // mint fresh UUID, persist, write cookie
    NavoWebSession navoSess = start(context);
    navoSess.persist(context, username, dataDir, prevUsername, prevDataDir);

    return navoSess;
  }

}
