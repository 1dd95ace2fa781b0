/*
 * Runs one JSON RPC call inside a session and answers with a JSON envelope. The final process
 * method first rejects kicked sessions. It then checks the CSRF header, unless skipCsrfTest keeps
 * its default of true, and runs _checkAccess. Next it calls the overridable process hooks and
 * stores either {"ok": result} or {"error": details} in _jsonResult. It adds timing and a
 * pending-messages flag, then calls send, which reaches sendInternal to write _jsonResult, so
 * _jsonResult must be set on every path before send runs.
 */
package com.zallabex.forma2;

import com.zallabex.diveline.dlConnection;
import com.zallabex.spectre.DiTimer;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public abstract class FormaRpc extends FormaRequest {
    protected static final String PATH_PREFIX = "/rpc/";
    /**
     * Created together with the object, so the stopped time covers everything from construction
     * until the stop call in process.
     */
    private DiTimer timer = new DiTimer();
    protected JSONObject _jsonResult;

    public FormaRpc(FormaSession session) {
        super(session);
    }

    public DiTimer getTimer() {
        return timer;
    }

    /**
     * The default hook ignores the servlet objects and delegates to the one-argument form;
     * override this one when headers or the raw response are needed.
     */
    protected JSONObject process(JSONObject postData, HttpServletRequest request, HttpServletResponse response)  throws Exception {
        return process(postData);
    }

    /**
     * A null return, as here, is turned into an empty object under "ok".
     */
    protected JSONObject process(JSONObject postData)  throws Exception {
        return null;
    }

    @Override
    public final void process(HttpServletRequest request, HttpServletResponse response) {
        try {
            if (getSession().getKicked()) {
                throw newException("error.session-kicked");
            }
            if (!skipCsrfTest()) {
                String requestCsrfToken = request.getHeader("x-forma-csrf-token");
                if (requestCsrfToken == null) {
                    throw new FormaException("Access denied - missing CSRF token");
                }
                if (!requestCsrfToken.equals(getSession().getCsrfToken())) {
                    String clientSessionId = request.getHeader("x-forma-session-id");
                    // On a token mismatch, a session ID header that is present, non-empty and
                    // different from this session's ID is reported as a dropped session instead of
                    // a plain CSRF failure.
                    if (clientSessionId != null && !clientSessionId.isEmpty() && !clientSessionId.equals(getSession().getSessionId())) {
                        FormaException fe = newException("req.session-dropped");
                        fe.addDebug("Session ID mismatch (got " + clientSessionId + ", expected " + getSession().getSessionId());
                        throw fe;
                    }
                    throw new FormaException("Access denied - CSRF token mismatch");
                }
            }
            _checkAccess();
            JSONObject jsonResult = process(getPostData(request), request, response);
            if (jsonResult == null) {
                jsonResult = new JSONObject();
            }
            _jsonResult = new JSONObject().put("ok", jsonResult);
        } catch (Throwable e) {
            FormaException fe = FormaException.wrapUnhandled(e);
            fe.addDebug("rpc " + getClass().getSimpleName());
            JSONObject errorDetails = fe.toJSON();
            // Sessions with no logged-on user get only the message, not the full toJSON details.
            if (getSession().getUsername()==null) {
                errorDetails = new JSONObject().put("message", fe.getMessage());
            }
            _jsonResult = new JSONObject().put("error", errorDetails);
            getEventLog().error(fe.getMessage(), fe);

            reportError(fe);
        }
        timer.stop(request.getPathInfo() + " RPC");
        if (getSession().getApplication().isTimingEnabled()) {
            _jsonResult.put("timing", timer.report());
        }
        dlConnection session_conn = getSession().getSessionConnection();
        if (session_conn != null) {
            // Set when the session connection has queued messages or a termination message.
            if (session_conn.hasMessages() || session_conn.getTerminatedMessage() != null) {
                _jsonResult.put("messages", true);
            }
        }
        send(request, response, "application/json", true, false, -1L);
    }

    protected boolean skipCsrfTest() {
        return true;
    }

    @Override
    protected void sendInternal(PrintWriter writer) throws Exception {
        _jsonResult.write(writer);
    }
}
