/*
 * The data platform of the services stand-in (see Main), under /platform: the endpoints that
 * jconnector.DataProviderSessionDiverPlatform and handlers.providers.HandlerProviderPreauth call
 * (the platform connector entry that Accounts hands out points here). It serves only the DiveLine
 * given with --diveline. Sign-in goes through the stand-in's OIDC provider:
 *   rpc/platform-preauth  without a username -> auth_needed "user"; with one -> auth_needed "oidc"
 *                         with the issuer (this server's /oidc), client_id and scopes
 *   rpc/platform-auth     with "token", an id_token of Oidc -> the user's address and a session
 *                         token (sent back as X-sectoken); a password sign-in is refused
 *   rpc/keepalive, rpc/platform-logout
 * It holds no data sources: get-sources answers an empty list, and every other call of a signed-in
 * session (get-source-info, ai-tool-data, source-tool, and the delegated source and analysis
 * calls) answers an error saying so. A call without a live session answers "Session expired".
 * Errors are {"error": {"message": ...}}, as DiError.fromJson reads them.
 */
package stubs.services;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jose4j.jwt.JwtClaims;
import org.json.JSONArray;
import org.json.JSONObject;

final class Platform {
    private final Oidc _oidc;
    private final String _diveline;
    private final Map<String, String> _preauths = new HashMap<>();
    private final Map<String, String> _sessions = new HashMap<>();

    Platform(Oidc oidc, String diveline) {
        _oidc = oidc;
        _diveline = diveline;
    }

    void handle(HttpExchange ex, String path, String base) throws IOException {
        JSONObject req = Main.body(ex);
        JSONObject reply;
        synchronized (this) {
            reply = switch (path) {
                case "rpc/platform-preauth" -> preauth(req, base);
                case "rpc/platform-auth" -> auth(req);
                default -> session(path, ex.getRequestHeaders().getFirst("X-sectoken"));
            };
        }
        Main.send(ex, 200, reply);
    }

    private JSONObject preauth(JSONObject req, String base) {
        if (!_diveline.equalsIgnoreCase(req.optString("diveline", "").trim())) {
            return error("This DiveLine is not served by the platform stand-in");
        }
        String handle = req.optString("platformPreauthHandle", null);
        if (handle == null || !_preauths.containsKey(handle)) {
            handle = Main.randomToken();
        }
        String username = req.optString("username", "");
        _preauths.put(handle, username);
        JSONObject ok = new JSONObject().put("platformPreauthHandle", handle);
        if (username.isBlank()) {
            return Main.ok(ok.put("auth_needed", "user"));
        }
        return Main.ok(ok
            .put("auth_needed", "oidc")
            .put("user_name", username)
            .put("issuer", Oidc.issuer(base))
            .put("client_id", Oidc.CLIENT_ID)
            .put("scopes", "openid profile email"));
    }

    private JSONObject auth(JSONObject req) {
        if (!_diveline.equalsIgnoreCase(req.optString("diveline", "").trim())) {
            return error("This DiveLine is not served by the platform stand-in");
        }
        String token = req.optString("token", "");
        if (token.isBlank()) {
            return error("The platform stand-in signs in with OIDC only");
        }
        String username;
        try {
            JwtClaims claims = _oidc.verify(token);
            username = claims.getClaimValueAsString("email");
        } catch (Exception e) {
            return error("Sign-in token refused (not issued here, or expired)");
        }
        String handle = req.optString("platformPreauthHandle", null);
        if (handle != null) {
            _preauths.remove(handle);
        }
        String session = Main.randomToken();
        _sessions.put(session, username);
        return Main.ok(new JSONObject().put("username", username).put("token", session));
    }

    private JSONObject session(String path, String token) {
        if (token == null || !_sessions.containsKey(token)) {
            return error("Session expired");
        }
        switch (path) {
            case "rpc/keepalive":
                return Main.ok(new JSONObject());
            case "rpc/platform-logout":
                _sessions.remove(token);
                return Main.ok(new JSONObject());
            case "rpc/get-sources":
                return Main.ok(new JSONArray());
            default:
                return error("The platform stand-in holds no data sources (" + path + ")");
        }
    }

    private static JSONObject error(String message) {
        return new JSONObject().put("error", new JSONObject().put("message", message));
    }
}
