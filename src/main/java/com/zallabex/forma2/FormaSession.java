/*
 * Holds per-user state shared by every request from one browser: client identity, a random CSRF
 * token, start and last-access times, and four logs bound to this session. The constructor takes
 * the URL, locale, user, proxy-resolved address and user agent from the first request and writes
 * them to the session log. Requests arrive through the abstract service method; serviceRequest
 * maps a path to a FormaRequest via createRequest and runs it, answering 404 when nothing matches.
 * close runs once, hands cleanup to closeInternal, unregisters from the application and closes the
 * session log last.
 */
package com.zallabex.forma2;

import com.zallabex.diveline.dlConnection;
import com.zallabex.forma2.access.LoggedOnAccess;
import com.zallabex.forma2.access.PublicAccess;
import com.zallabex.forma2.locale.FormaLocale;
import com.zallabex.forma2.log.ConfigurationChangeLog;
import com.zallabex.forma2.log.EventLog;
import com.zallabex.forma2.log.SessionConfigurationChangeLog;
import com.zallabex.forma2.log.SessionEventLog;
import com.zallabex.forma2.log.SessionLog;
import com.zallabex.forma2.log.SessionUsageLog;
import com.zallabex.forma2.log.UsageLog;
import com.zallabex.forma2.rpc.RpcClientLog;
import com.zallabex.forma2.rpc.RpcIdleTimeout;
import com.zallabex.forma2.rpc.RpcKeepalive;
import com.zallabex.libclient.client_auth;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class FormaSession {
    private FormaApplication application;
    private String sessionId;
    private String appUrl;
    private Locale locale;
    private String remoteUser;
    private String remoteAddress;
    private String remoteUserAgent;

    private boolean closed;
    protected String _csrfToken;
    private long startTime;
    private long lastAccessTime;

    private SessionEventLog eventLog;
    private SessionUsageLog usageLog;
    private SessionLog      sessionLog;
    private SessionConfigurationChangeLog configurationChangeLog;

    public FormaSession(FormaApplication application, String sid, HttpServletRequest servlet_request) {
        this.application = application;
        sessionId = sid;
        // A random UUID per session; FormaRpc compares the x-forma-csrf-token header against it.
        _csrfToken = UUID.randomUUID().toString();
        closed = false;
        // noteAccess runs first so that startTime can copy lastAccessTime, making both equal at
        // creation.
        noteAccess();
        startTime = lastAccessTime;
        // The session log is created first because the event log below is built around it.
        sessionLog = new SessionLog(this.application.getDataroot(), startTime, this.application.getNodeId(), sessionId);

        eventLog = new SessionEventLog(this.application.getApplicationEventLog(), sessionLog, this);
        usageLog = new SessionUsageLog(this.application.getApplicationUsageLog(), this);
        configurationChangeLog = new SessionConfigurationChangeLog(this);
        sessionLog.setDebugTags(this.application.getApplicationEventLog().getDebugTags());

        appUrl = FormaUtil.getServletAppUrl(servlet_request);
        locale = servlet_request.getLocale();
        // Falls back to the JVM default locale when the request gives none.
        if (locale == null) {
            locale = Locale.getDefault();
        }
        remoteUser = servlet_request.getRemoteUser();
        // Resolved through the trusted-proxy rules, so it may come from X-Forwarded-For rather
        // than the socket peer.
        remoteAddress = ProxyIPConfig.realClientAddress(this.application.getProxyIPConfig(), servlet_request);
        remoteUserAgent = servlet_request.getHeader("User-Agent");

        getEventLog().info("Session started from " + remoteAddress, "User-Agent: " + remoteUserAgent);
        sessionLog.info("This is "+this.application.getAppDescription());
        sessionLog.info("Node ID is "+this.application.getNodeId());
        sessionLog.info("URL is "+appUrl);
        sessionLog.info("Session ID is "+sessionId);
        sessionLog.info("Client Address is "+remoteAddress);
        sessionLog.info("User Agent is "+remoteUserAgent);
    }

    public FormaApplication getApplication() {
        return application;
    }

    public abstract dlConnection getSessionConnection();
    public abstract String getPrimaryDiveLineSessionId();

    public final long getStartTime() {
        return startTime;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final String getAppUrl() {
        return appUrl;
    }

    public final String getRemoteAddress() {
        return remoteAddress;
    }

    public final String getRemoteUserAgent() {
        return remoteUserAgent;
    }

    protected final String _getRemoteUser() {
        return remoteUser;
    }

    protected final Locale _getInitialLocale() {
        return locale;
    }

    public final EventLog getEventLog() {
        return eventLog;
    }

    public final UsageLog getUsageLog() {
        return usageLog;
    }

    public final EventLog getSessionLog() {
        return sessionLog;
    }

    public final ConfigurationChangeLog getConfigurationChangeLog() {
        return configurationChangeLog;
    }

    public final void batchConfigurationChangeLogging() {
        configurationChangeLog.beginBatchLogging();
    }

    public final void stopBatchingConfigurationChangeLogging() {
        configurationChangeLog.endBatchLogging();
    }

    /**
     * Resolved again on each call from the initial locale's string form, such as en_US.
     */
    public final FormaLocale getLocale() {
        return getApplication().resolveLocale(_getInitialLocale().toString());
    }

    public final long getLastAccessTime() {
        return lastAccessTime;
    }

    protected final void noteAccess() {
        lastAccessTime = System.currentTimeMillis();
    }

    public final void close(String reason) {
        // The flag is set before any cleanup, so repeated or nested calls return at once and
        // cleanup runs at most once.
        if (closed) {
            return;
        }
        closed = true;
        getEventLog().info("Session closing: " + reason);
        // Errors from closeInternal and from ending batched logging are only logged, so
        // unregistering and closing the session log still happen.
        try {
            closeInternal(reason);
        } catch (Throwable e) {
            getEventLog().error("Error during close", e);
        }
        application.unregisterSession(this);
        try {
            stopBatchingConfigurationChangeLogging();
        } catch (Throwable e) {
            getEventLog().error("Error during close", e);
        }
        // Closed last so that errors from the steps above can still be written to it.
        sessionLog.close();
    }

    protected abstract void closeInternal(String reason);

    public final boolean isClosed() {
        return closed;
    }

    public final String getCsrfToken() {
        return _csrfToken;
    }

    /**
     * This session is closed before the application builds its replacement; the note on the new
     * session's log names this session's ID and the reason.
     */
    protected FormaSession replaceSession(HttpServletRequest request, String reason) {
        FormaApplication application = getApplication();
        close(reason);
        FormaSession newSession = application.replaceSession(request);
        newSession.getSessionLog().info("This session replaced session "+getSessionId()+": "+reason);
        return newSession;
    }

    public final void reportError(Throwable e) {
        reportError(e, null, null);
    }

    /**
     * The map given here goes to debug_details, not to exception_details.
     */
    public final void reportError(Throwable e, Map<String, String> errdetails) {
        reportError(e, null, errdetails);
    }

    /**
     * Fixed session keys are put after exception_details, so they overwrite any entry with the
     * same key, while debug_details is passed on unchanged. The start time is formatted from its
     * millisecond value, in English and with a zone name.
     */
    protected void reportError(Throwable e, Map<String, String> exception_details, Map<String, String> debug_details) {
        Map<String, String> details = new HashMap<>();
        if (exception_details != null) {
            details.putAll(exception_details);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.ENGLISH);
        details.put("session-id", getSessionId());
        details.put("session-app-url", getAppUrl());
        details.put("remote-address", getRemoteAddress());
        details.put("browser-useragent", getRemoteUserAgent());
        details.put("session-start-time", sdf.format(getStartTime()));
        application.sendErrorReport(e, details, debug_details);
    }

    protected void reportRedirectError(Throwable e) {
        // Aborted client connections, detected by a class-name suffix or by message text, are
        // dropped silently; anything else is wrapped, logged and reported.
        if (e.getClass().getName().endsWith("ClientAbortException") ||
            (e.getMessage() != null && e.getMessage().indexOf("An established connection was aborted") >= 0)) {
                return;
        }
        FormaException fe = FormaException.wrapUnhandled(e);
        getEventLog().error(fe.getMessage(), fe);
        reportError(fe);
    }

    protected void redirectToContextRoot(HttpServletRequest request, HttpServletResponse response) {
        String root = request.getContextPath();
        // A null or empty context path means the application sits at the server root, so the
        // redirect goes to "/".
        if (root == null || root.equals("")) {
            root = "/";
        }
        try {
            response.sendRedirect(response.encodeRedirectURL(root));
        } catch (Throwable e) {
            reportRedirectError(e);
        }
    }

    public void serviceRequest(HttpServletRequest request, HttpServletResponse response) {
        FormaRequest formaRequest = createRequest(request, response);
        // With no handler for the path the client gets 404, and a failure sending it is only
        // logged.
        if (formaRequest != null) {
            formaRequest.process(request, response);
        } else {
            try {
                response.sendError(HttpServletResponse.SC_NOT_FOUND);
            } catch (IOException e) {
                getEventLog().error(e.getMessage(), e);
            }
            return;
        }
    }

    public FormaRequest createRequest(HttpServletRequest request, HttpServletResponse response) {
        // Only the built-in client-log, keepalive and idle-timeout paths are handled here, with
        // /req/keepalive as a second keepalive path. Any other path returns null, so
        // serviceRequest answers 404; subclasses can override this method to add paths.
        String path = request.getPathInfo();
        if (path.equals("/rpc/client-log")) {
            return new RpcClientLog(this);
        }
        if (path.equals("/rpc/keepalive") || path.equals("/req/keepalive")) {
            return new RpcKeepalive(this);
        }
        if (path.equals("/rpc/idle-timeout")) {
            return new RpcIdleTimeout(this);
        }
        return null;
    }

    /**
     * The message is the session locale's text for id filled in with params.
     */
    public final FormaException newException(String id, String ... params) {
        String message = getLocale().get(id, params);
        return new FormaException(message);
    }

    public final FormaException newException(Throwable cause, String id, String ... params) {
        String message = getLocale().get(id, params);
        return new FormaException(message, cause);
    }

    public final AccessRequirement getPublicAccess() {
        return new PublicAccess(this);
    }

    public final AccessRequirement getLoggedOnAccess() {
        return new LoggedOnAccess(this);
    }

    public abstract String getUsername();
    public abstract boolean getKicked();

    public abstract void service(HttpServletRequest request, HttpServletResponse response);
    public abstract void logon(String username, String password, client_auth.TokenType token_type, String auth_token, boolean do_not_use_spectre, boolean register, boolean nochecklock);


}
