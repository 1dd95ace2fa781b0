/*
 * Builds the smallest forma2 application: an anonymous FormaApplication whose sessions are the
 * nested Session class. A session holds no DiveLine connection until logon asks the application's
 * DiveLine for a user connection. Until then its connection, DiveLine session id and user name are
 * all null. Closing a session closes the connection only if one was made. Requests go straight to
 * the framework's serviceRequest.
 */
package com.zallabex.forma2;

import com.zallabex.diveline.dlConnection;
import com.zallabex.libclient.client_auth;

import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The README's forma2 example: the smallest application on {@link FormaServlet}. Its sessions answer
 * the framework's own requests (/rpc/keepalive, /rpc/client-log, /rpc/idle-timeout) and log on
 * through the DiveLine server named in the context parameters.
 */
public class ExampleFormaServlet extends FormaServlet {
    @Override
    protected FormaApplication createApplication() {
        return new FormaApplication(this, null) {
            public String getAppName() { return "Example"; }
            protected String getApplicationLocaleSetting() { return "browser"; }
            protected Map<String, String> getApplicationLocaleStrings(Locale locale) { return Map.of(); }
            protected void closeInternal() { }
            protected FormaSession createSession(String sid, HttpServletRequest req) { return new Session(this, sid, req); }
        };
    }

    static class Session extends FormaSession {
        /**
         * This is set only by logon and closed by closeInternal; null means the session has not
         * logged on.
         */
        private dlConnection conn;

        Session(FormaApplication app, String sid, HttpServletRequest req) { super(app, sid, req); }

        public dlConnection getSessionConnection() { return conn; }
        public String getPrimaryDiveLineSessionId() { return conn == null ? null : conn.getDiveLineSessionID(); }
        public String getUsername() { return conn == null ? null : conn.getUsername(); }
        public boolean getKicked() { return false; }
        protected void closeInternal(String reason) { if (conn != null) conn.close(); }
        public void service(HttpServletRequest req, HttpServletResponse resp) { serviceRequest(req, resp); }

        public void logon(String username, String password, client_auth.TokenType tokenType, String token,
                          boolean doNotUseSpectre, boolean register, boolean noCheckLock) {
            // Only the user name, password, token type and token are passed on. The
            // doNotUseSpectre, register and noCheckLock arguments are not used here.
            conn = getApplication().getDiveLine().getUserConnection(getRemoteAddress(), username, password,
                    tokenType, token, false, false, "logon", this);
        }
    }
}
