/*
 * Leaves proxy mode by signing out of the proxied account and reconnecting as the user recorded by
 * HandlerProxyStart. The previous username and data directory kept on the current session decide
 * where to go; without them the session is closed, the web session invalidated and an error
 * returned. Otherwise the web build restarts its servlet session for that user, the desktop build
 * installs a new standalone session, and the user session is connected to the stored directory
 * with proxy mode cleared.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.servlet.JavaConnectorServletSession;
import com.zallabex.jconnector.servlet.NavoWebSession;
import com.zallabex.jconnector.util.SafeBugError;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.nio.file.Path;
import java.util.Map;

/**
 * Exit a proxy mode and go back to the 'previous' user connection.
 */
public class HandlerProxyStop
{
    public static void process(JavaConnector connector, UserSession userSession, Context context) throws Exception
    {
        try {
            // Proxy mode isn't checked here; missing previous user information is treated as an error below

            userSession.getAccountRoot().signOut();

            UserSession newUserSession = new UserSession();
            String username = userSession.getPreviousUsername();
            Path dataDirectory = userSession.getPreviousDataDirectory();

            if (username == null || dataDirectory == null) {
                userSession.close();
                if (connector.isDesktopApp() == false) {
                    JavaConnectorServletSession servletSession = NavoWebSession.getSession(context);
                    if (servletSession != null) {
                        servletSession.invalidate(context);
                    }
                }
                // The thrown error is caught below and sent back as the "error" reply.
                throw new SafeBugError("Previous user information not found, unable to restore");
            }
            
            if (connector.isDesktopApp() == false) {
                // We are going to invalidate the current session (finish it) and create a new session
                newUserSession = NavoWebSession.restart(context, username, dataDirectory.toString(), null, null);
            }

            connector.connectUserSessionLocal(newUserSession, dataDirectory.toString(), username);
            newUserSession.setProxyMode(false);

            if (connector.isDesktopApp()) {
                // pre-populate the new user session
                newUserSession.setMachineId(userSession.getMachineId());
                connector.setStandaloneSession(newUserSession);

                newUserSession.setUsageSession(userSession.getUsageSession());
                userSession.close();
            }

            JavaConnector.LOGGER.info("=== Proxy Mode Ended ===");
            Object jsonResponse = Map.of(
                "ok", true
            );
            context.json(jsonResponse);
        } catch (Throwable e) {
            connector.logInternalError(context, e);
            Object jsonResponse = Map.of("error", new BugError(e).toJson(false).toMap());
            context.json(jsonResponse);
        }
    }

}
