/*
 * Wraps a shared ApplicationWebApiLog so that each entry written while handling one HTTP request
 * carries that request's client address, its method and path, and the session ID given at
 * construction. Debug tag checks and the tag list are delegated to the shared log, so tags enabled
 * there apply to every per-request wrapper. Every level method ends in writeEntry, which passes
 * the request fields on to the shared log; that log appends stack traces and writes to its daily
 * file, or to standard output when it has no log root.
 */
package com.zallabex.forma2.log;

import com.zallabex.forma2.FormaException;

import javax.servlet.http.HttpServletRequest;

/**
 * Web API logging where each request has separate log that tags entries
 * accordingly.
 */
public class RequestWebApiLog implements WebApiLog {

    /**
     * Application log.
     */
    private ApplicationWebApiLog appLog;

    /**
     * Servlet request.
     */
    private HttpServletRequest request;

    /**
     * Session id.
     */
    private String sessionId;

    /**
     * Creates instance of request web api log.
     *
     * @param appLog Application log.
     * @param request Servlet request that this log is tagged with.
     * @param sessionId Session ID. Can be null. If session is setup need to
     * provide.
     */
    public RequestWebApiLog(ApplicationWebApiLog appLog, HttpServletRequest request, String sessionId) {
        // A null session ID is kept as is and ends up as an empty Session ID field in the file.
        this.appLog = appLog;
        this.request = request;
        this.sessionId = sessionId;
    }

    @Override
    public String getDebugTags() {
        return appLog.getDebugTags();
    }

    @Override
    public boolean isDebugEnabled(String tag) {
        return appLog.isDebugEnabled(tag);
    }

    void writeEntry(LogLevel loglevel, String tag, String message, String details, Throwable e) {
        // The request is read at each write rather than at construction, so it must still be
        // usable whenever logging happens. For example, GET with path info /items gives the
        // Request column "GET /items"; with no path info the servlet API returns null, giving "GET
        // null".
        appLog.writeEntry(loglevel, tag, request.getRemoteAddr(), request.getMethod() + " " + request.getPathInfo(), message, details, e, sessionId);
    }

    @Override
    public void debug(String tag, String message, String details, Throwable e) {
        // check if enabled
        if (!isDebugEnabled(tag)) {
            // Skipped before the request is touched; a null or empty tag always passes, as decided
            // by the shared log.
            return;
        }

        writeEntry(LogLevel.DEBUG, tag, message, details, e);
    }

    @Override
    public void debug(String tag, String message) {
        debug(tag, message, null, null);
    }

    @Override
    public void debug(String tag, String message, Throwable e) {
        debug(tag, message, null, e);
    }

    @Override
    public void debug(String tag, String message, String details) {
        debug(tag, message, details, null);
    }

    @Override
    public void info(String message, String details, Throwable e) {
        writeEntry(LogLevel.INFO, null, message, details, e);
    }

    @Override
    public void info(String message) {
        info(message, null, null);
    }

    @Override
    public void info(String message, Throwable e) {
        info(message, null, e);
    }

    @Override
    public void info(String message, String details) {
        info(message, details, null);
    }

    @Override
    public void warning(String message, String details, Throwable e) {
        writeEntry(LogLevel.WARNING, null, message, details, e);
    }

    @Override
    public void warning(String message) {
        warning(message, null, null);
    }

    @Override
    public void warning(String message, Throwable e) {
        warning(message, null, e);
    }

    @Override
    public void warning(String message, String details) {
        warning(message, details, null);
    }

    @Override
    public void warning(FormaException e) {
        // Passing the exception as well as its message puts its stack trace into the Details
        // column.
        warning(e.getMessage(), null, e);
    }

    @Override
    public void error(String message, String details, Throwable e) {
        writeEntry(LogLevel.ERROR, null, message, details, e);
    }

    @Override
    public void error(String message) {
        error(message, null, null);
    }

    @Override
    public void error(String message, Throwable e) {
        error(message, null, e);
    }

    @Override
    public void error(String message, String details) {
        error(message, details, null);
    }

    @Override
    public void error(FormaException e) {
        error(e.getMessage(), null, e);
    }
}
