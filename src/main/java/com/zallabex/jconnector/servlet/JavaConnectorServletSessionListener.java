/*
 * At context start-up it installs the X-sectoken session index with a 2-minute timeout; at
 * shutdown it stops that index and the NavoWeb session store.
 */
package com.zallabex.jconnector.servlet;

import jakarta.servlet.ServletContextEvent;
import jakarta.servlet.ServletContextListener;
import jakarta.servlet.annotation.WebListener;

@WebListener
public class JavaConnectorServletSessionListener implements ServletContextListener
{
  private final long SESSION_TIMEOUT_MS = 120000;  // 2 min

  @Override
  public void contextInitialized(ServletContextEvent contEvent)
  {
    contEvent.getServletContext().setAttribute(DiverPlatformSession.INDEX_ATTR,
      new ServletSessionIndex(SESSION_TIMEOUT_MS));
  }

  @Override
  public void contextDestroyed(ServletContextEvent contEvent)
  {
    ServletSessionIndex si =
      (ServletSessionIndex) contEvent.getServletContext().getAttribute(DiverPlatformSession.INDEX_ATTR);

    // Each attribute is checked for null, since the store exists only if servlet init succeeded.
    if (si != null) { si.shutdown(); }

    NavoWebSessionStore ns =
      (NavoWebSessionStore) contEvent.getServletContext()
      .getAttribute(NavoWebSession.STORE_ATTR);
    if (ns != null) ns.shutdown();
  }
}
