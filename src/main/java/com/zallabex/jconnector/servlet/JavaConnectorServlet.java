/*
 * Servlet entry point. It reads deployment parameters, builds a JavaConnector, and publishes it
 * and a NavoWebSessionStore as servlet-context attributes. Every request is then delegated to the
 * connector's own servlet, with CORS headers added that echo the request's Origin.
 */
package com.zallabex.jconnector.servlet;

import com.zallabex.jconnector.JavaConnector;

import jakarta.servlet.Servlet;
import jakarta.servlet.ServletContext;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

public class JavaConnectorServlet extends HttpServlet
{
  /**
   * 120000 ms is 2 minutes; live NavoWeb sessions untouched for longer are dropped from memory by
   * the store's reaper.
   */
  private static final long NAVOWEB_IDLE_TIMEOUT_MS = 120000L;

  // persisted NavoWeb sessions expire after 30 days
  private static final long NAVOWEB_PERSIST_TTL_MS = 30L * 24 * 60 * 60 * 1000L;

  Servlet _servlet = null;

  @Override
  public void init() throws ServletException
  {
    final ServletContext servCtx = getServletContext();

    // pick up deployment parameters
    final String binDir = servCtx.getInitParameter("bin.dir");
    final String confDir = servCtx.getInitParameter("conf.dir");
    final String dataDir = servCtx.getInitParameter("data.dir");
    
    final String devMode = servCtx.getInitParameter("devbuild");
    final String debugMode = servCtx.getInitParameter("debug");
    final String webApp = servCtx.getInitParameter("webapp");
    final String connectorMode = servCtx.getInitParameter("connector");

    // parse and do sensible defaults
    final boolean isDevBuild = (devMode != null ? Boolean.valueOf(devMode) : false);
    final boolean inDebugMode = (debugMode != null ? Boolean.valueOf(debugMode) : false);
    final boolean startWebapp = (webApp != null ? Boolean.valueOf(webApp) : true);
    final boolean startConnector = (connectorMode != null ? Boolean.valueOf(connectorMode) : true);
    final String appVersion = "0.5";

    // create the connector and the NavoWeb session store
    try
    {
      JavaConnector jconn = new JavaConnector(binDir, confDir, dataDir,
        null, appVersion, isDevBuild, inDebugMode, startWebapp,
        startConnector, "(servlet)");

      servCtx.setAttribute("jconn", jconn);

      // Stored under NavoWebSession.STORE_ATTR, the key NavoWebSession and the context listener
      // read the store from.
      servCtx.setAttribute(
        NavoWebSession.STORE_ATTR,
        new NavoWebSessionStore(
          jconn,
          NAVOWEB_IDLE_TIMEOUT_MS,
          NAVOWEB_PERSIST_TTL_MS));

      _servlet = jconn.getServlet();
    }
    catch (Throwable t)
    {
      // Any failure, including Errors, is rethrown as ServletException so the container treats
      // initialisation as failed.
      t.printStackTrace();
      throw new ServletException(t.getMessage(), t);
    }
  }

  @Override
  protected void service(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException
  {
    _servlet.service(req, res);

    // The Origin is echoed back, with Vary: Origin so caches keep responses per origin. X-sectoken
    // is allowed as a request header because DiverPlatformSession reads it.
    final String origin = req.getHeader("Origin");
    if (origin != null)
    {
      res.setHeader("Access-Control-Allow-Origin", origin);
      res.setHeader("Vary", "Origin");
      res.setHeader("Access-Control-Allow-Headers", "X-sectoken, Content-Type");
    }
  }
}
