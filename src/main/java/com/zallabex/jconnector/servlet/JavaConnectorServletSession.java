/*
 * Base type for servlet user sessions in either auth mode. It resolves the request's session from
 * the NavoWeb cookie first and the X-sectoken index second, and derives a machine id from the
 * request URL. It also tracks a last-access time that NavoWebSessionStore's reaper uses to idle
 * sessions out.
 */
package com.zallabex.jconnector.servlet;

import com.zallabex.jconnector.UserSession;

import io.javalin.http.Context;

import jakarta.servlet.http.HttpServletRequest;

public abstract class JavaConnectorServletSession extends UserSession
{
  /**
   * Volatile because request threads update it through touch() while the reaper thread reads it.
   * It starts at construction, so a new session counts as just used.
   */
  private volatile long _lastAccessMs = System.currentTimeMillis();

  /**
   * Resolve the active session for this request, regardless of which auth
   * mode created it. Tries the NavoWeb cookie first; if no session matches,
   * asks the DiverPlatform X-sectoken session index. Returns null when no
   * session matches either mode.
   */
  public static JavaConnectorServletSession getSession(Context context)
  {
    if (context == null) return null;

    // The cookie session is tried first, so it wins when a request carries both a cookie and an
    // X-sectoken header.
    JavaConnectorServletSession session = NavoWebSession
      .getSession(context);
    if (session != null) return session;

    return DiverPlatformSession.getSession(context);
  }

  /**
   * True iff a session resolves for this request AND it has authenticated.
   */
  public static boolean isSessionAuthenticated(Context context)
  {
    JavaConnectorServletSession session = getSession(context);
    return session != null && session.isAuthenticated();
  }

  /**
   * Compute a machine identifier for this session from the incoming HTTP
   * request — "<scheme>://<host>[:<port>]<contextPath>".
   */
  public static String computeMachineId(Context context)
  {
    HttpServletRequest req = context.req();
    return req.getScheme() + "://" + req.getServerName()
      + ((req.getServerPort() != 80 && req.getServerPort() != 443) ?
          ":" + req.getServerPort() : "")
      + req.getContextPath();
  }

  /**
   * Revoke this session. Mode-specific subclasses also tear down their
   * carrier (registry entry, cookie).
   */
  public abstract void invalidate(Context context);

  /** Opaque, mode-appropriate identifier for this session. */
  public abstract String getId();

  /** Mark this session as doing useful work right now. */
  final void touch() { _lastAccessMs = System.currentTimeMillis(); }

  /** Epoch-millis of the last touch on this session. */
  final long getLastAccessMs() { return _lastAccessMs; }
}
