/*
 * X-sectoken sessions: each session gets a random UUID with the dashes removed. register stores it
 * in a ServletSessionIndex kept as a servlet-context attribute, and getSession finds it by the
 * request's X-sectoken header. invalidate removes it from the index and closes it.
 */
package com.zallabex.jconnector.servlet;

import io.javalin.http.Context;

import jakarta.servlet.ServletContext;

import java.util.UUID;

public class DiverPlatformSession extends JavaConnectorServletSession
{
  public static final String INDEX_ATTR = "__session_index__";
  private static final String SESSION_HEADER = "X-sectoken";

  private final String _uuid = UUID.randomUUID().toString().replace("-", "");

  public DiverPlatformSession(String machineId) { setMachineId(machineId); }

  /** Add this session to the servlet's session index under its UUID. */
  public void register(Context ctx)
  {

    ServletSessionIndex si =
      (ServletSessionIndex) ctx.req().getServletContext().getAttribute(INDEX_ATTR);
    // If the listener has not installed the index, registration silently does nothing, and
    // getSession will never find this session.
    if (si != null) si.put(_uuid, this);
   }

  /**
  * Resolve the session for this request from the X-sectoken header.
  * Returns null when the header is absent or no session matches.
  */
  public static JavaConnectorServletSession getSession(Context context)
  {
    if (context == null) return null;

    ServletContext servCtx = context.req().getServletContext();
    if (servCtx == null) return null;

    ServletSessionIndex si = (ServletSessionIndex)
      servCtx.getAttribute(INDEX_ATTR);
    if (si == null) return null;

    String xSessionId = context.header(SESSION_HEADER);
    // The header value is used as the index key unchanged, so it must equal the session's
    // dash-free UUID.
    return (xSessionId != null) ? si.get(xSessionId) : null;
  }

  @Override
  public void invalidate(Context context)
  {
    if (context != null)
    {
      ServletContext servCtx = context.req().getServletContext();
      ServletSessionIndex si = (ServletSessionIndex)
        servCtx.getAttribute(INDEX_ATTR);

      if (si != null) si.forgetSession(_uuid);
    }
    // close() runs even when context is null, in which case the index entry is left behind.
    close();
  }

  @Override
  public String getId() { return _uuid; }
}
