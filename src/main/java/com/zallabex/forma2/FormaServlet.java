/*
 * Servlet entry point that owns one FormaApplication and routes each request to a FormaSession
 * kept in the HTTP session under ATTR_SESSION. init builds the application through the abstract
 * createApplication and starts metric reporting, and destroy shuts it down. service answers
 * /status directly and hands every other request to the stored session, creating a new one when it
 * is missing or closed.
 */
package com.zallabex.forma2;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.json.JSONObject;

public abstract class FormaServlet extends HttpServlet {
    public final static String ATTR_SESSION = FormaServlet.class.getName() + "/session";

    private FormaApplication application;

    public FormaApplication getFormaApplication() {
        return application;
    }

    @Override
    public void init() throws ServletException {
        super.init();
        try {
            application = createApplication();
            application.startMetricReporting();
        } catch (Throwable e) {
            FormaException fe = FormaException.wrapUnhandled(e);
            throw new ServletException(fe.getMessage(), fe);
        }
    }

    protected abstract FormaApplication createApplication();

    @Override
    public void destroy() {
        application.shutdown();
        super.destroy();
    }

    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        // Status is answered before any session lookup, so polling it opens neither an HTTP
        // session nor a FormaSession.
        if ("/status".equals(request.getPathInfo())) {
            handleStatus(request, response);
            return;
        }
        getSession(request).service(request, response);
    }

    protected FormaSession getSession(HttpServletRequest request) {
        FormaSession session = null;
        HttpSession tomcatSession = request.getSession();
        Object sessionObj = tomcatSession.getAttribute(ATTR_SESSION);
        if (sessionObj != null && (sessionObj instanceof FormaSession)) {
            session = (FormaSession) sessionObj;
            // A closed FormaSession left in the attribute is treated as absent and replaced.
            if (session.isClosed()) {
                session = null;
            }
        }
        // The new session is stored so later requests on this HTTP session find it, and its
        // inactivity limit is then set to 5*60 = 300 seconds.
        if (session == null) {
            session = application.openSession(request);
            tomcatSession.setAttribute(ATTR_SESSION, session);
            // FIXME hardcoded session timeout!
            tomcatSession.setMaxInactiveInterval(5*60);
        }
        return session;
    }

    protected FormaSession replaceSession(HttpServletRequest request) {
        HttpSession oldHttpSession = request.getSession(false);
        // An HTTP session created during this same request is kept; otherwise it is invalidated,
        // and the following getSession call then creates a new HTTP session and with it a new
        // FormaSession.
        if (oldHttpSession != null && !oldHttpSession.isNew()) {
            oldHttpSession.invalidate();
        }
        return getSession(request);
    }

    protected void handleStatus(HttpServletRequest request, HttpServletResponse response) {
        try {
            JSONObject data = application.getStatus();
            response.setHeader("Cache-Control", "no-cache, max-age=0, must-revalidate");
            response.setHeader("Pragma", "no-cache");
            response.setContentType("application/json");
            response.getWriter().print(data.toString());
        } catch (Throwable e) {
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            response.setContentType("text/plain");
            try {
                response.getWriter().print(e.getClass().getSimpleName() + ": " + e.getMessage());
            } catch (IOException ex) {
                // no luck
            }
        }
    }
}
