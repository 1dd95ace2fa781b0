/*
 * The OIDC identity provider of the services stand-in (see Main), under /oidc (the issuer that the
 * DiveLine stand-in is started with and names in its auth state): discovery
 * (.well-known/openid-configuration), authorize, token
 * and jwks, for jconnector.oidc.OidcClient's PKCE authorization-code sign-in. There is no sign-in
 * page: authorize signs in the login_hint address (or the test user, test.user@example.com) at
 * once and redirects to redirect_uri with code and state. The token endpoint checks the code, the
 * client, the redirect_uri and the PKCE verifier, and issues an RS256 id_token signed with a key
 * made when the stand-in starts (served at jwks, where the DiveLine stand-in finds it to verify it).
 */
package stubs.services;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.jose4j.base64url.Base64Url;
import org.jose4j.jwk.JsonWebKey;
import org.jose4j.jwk.JsonWebKeySet;
import org.jose4j.jwk.RsaJsonWebKey;
import org.jose4j.jwk.RsaJwkGenerator;
import org.jose4j.jws.AlgorithmIdentifiers;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.lang.HashUtil;
import org.jose4j.lang.JoseException;
import org.json.JSONObject;

/**
 * Unlike an OpenID Connect provider, this stub checks no scope, registers no redirect_uri and
 * keeps each code in memory until one token request takes it, with no expiry.
 */
final class Oidc {
    static final String CLIENT_ID = "connector";
    static final String TEST_USER = "test.user@example.com";

    private final RsaJsonWebKey _key;
    private final Map<String, Map<String, String>> _codes = new HashMap<>();

    Oidc() {
        try {
            _key = RsaJwkGenerator.generateJwk(2048);
        } catch (JoseException e) {
            throw new IllegalStateException(e);
        }
        _key.setKeyId(Main.randomId("key-"));
    }

    static String issuer(String base) {
        return base + "/oidc";
    }

    void handle(HttpExchange ex, String path, String base) throws IOException {
        String issuer = issuer(base);
        switch (path) {
            case ".well-known/openid-configuration" -> Main.send(ex, 200, new JSONObject()
                .put("issuer", issuer)
                .put("authorization_endpoint", issuer + "/authorize")
                .put("token_endpoint", issuer + "/token")
                .put("jwks_uri", issuer + "/jwks")
                .put("response_types_supported", new String[] {"code"})
                .put("subject_types_supported", new String[] {"public"})
                .put("id_token_signing_alg_values_supported", new String[] {"RS256"})
                .put("code_challenge_methods_supported", new String[] {"S256"}));
            case "authorize" -> authorize(ex, Main.form(ex.getRequestURI().getRawQuery()));
            case "token" -> token(ex, Main.form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)), issuer);
            case "jwks" -> Main.send(ex, 200, "application/json",
                new JsonWebKeySet(_key).toJson(JsonWebKey.OutputControlLevel.PUBLIC_ONLY).getBytes(StandardCharsets.UTF_8));
            default -> Main.send(ex, 404, new JSONObject().put("error", "not_found"));
        }
    }

    private void authorize(HttpExchange ex, Map<String, String> q) throws IOException {
        String redirectUri = q.get("redirect_uri");
        if (redirectUri == null || redirectUri.isEmpty()) {
            Main.send(ex, 400, "text/plain", "redirect_uri is missing".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String reply;
        // An unknown client_id is still sent back to redirect_uri here, whereas RFC 6749 has the
        // server show the error itself and not redirect when the client identifier is invalid.
        if (!CLIENT_ID.equals(q.get("client_id"))) {
            reply = "error=unauthorized_client";
        } else if (!"code".equals(q.get("response_type")) || !"S256".equals(q.get("code_challenge_method"))
            || q.get("code_challenge") == null) {
            // A missing code_challenge_method is refused here, while RFC 7636 treats it as plain.
            reply = "error=invalid_request";
        } else {
            String code = Main.randomToken();
            String hint = q.get("login_hint");
            Map<String, String> grant = new HashMap<>(q);
            grant.put("email", hint != null && !hint.isBlank() ? hint.trim().toLowerCase() : TEST_USER);
            synchronized (_codes) {
                _codes.put(code, grant);
            }
            reply = "code=" + code;
        }
        String state = q.get("state");
        if (state != null) {
            reply += "&state=" + URLEncoder.encode(state, StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Location", redirectUri + (redirectUri.contains("?") ? "&" : "?") + reply);
        Main.send(ex, 302, "text/plain", new byte[0]);
    }

    private void token(HttpExchange ex, Map<String, String> form, String issuer) throws IOException {
        Map<String, String> grant;
        synchronized (_codes) {
            grant = _codes.remove(String.valueOf(form.get("code")));
        }
        String problem = null;
        // Every failure answers invalid_grant, whereas RFC 6749 also defines
        // unsupported_grant_type and invalid_client for a wrong grant type or client.
        if (!"authorization_code".equals(form.get("grant_type"))) {
            problem = "unsupported grant_type";
        } else if (grant == null) {
            problem = "unknown or used code";
        } else if (!CLIENT_ID.equals(form.get("client_id")) || !grant.get("redirect_uri").equals(form.get("redirect_uri"))) {
            problem = "client_id or redirect_uri differs from the authorization request";
        } else if (form.get("code_verifier") == null || !challenge(form.get("code_verifier")).equals(grant.get("code_challenge"))) {
            problem = "code_verifier does not match the code_challenge";
        }
        if (problem != null) {
            Main.send(ex, 400, new JSONObject().put("error", "invalid_grant").put("error_description", problem));
            return;
        }
        String email = grant.get("email");
        // A nonce sent to authorize is not copied into the id_token, though OpenID Connect
        // requires it when one was sent.
        JwtClaims claims = new JwtClaims();
        claims.setIssuer(issuer);
        claims.setAudience(CLIENT_ID);
        claims.setSubject(email);
        claims.setIssuedAtToNow();
        claims.setExpirationTimeMinutesInTheFuture(60);
        claims.setClaim("email", email);
        claims.setClaim("preferred_username", email);
        JsonWebSignature jws = new JsonWebSignature();
        jws.setPayload(claims.toJson());
        jws.setKey(_key.getPrivateKey());
        jws.setKeyIdHeaderValue(_key.getKeyId());
        jws.setAlgorithmHeaderValue(AlgorithmIdentifiers.RSA_USING_SHA256);
        String idToken;
        try {
            idToken = jws.getCompactSerialization();
        } catch (JoseException e) {
            throw new IOException(e);
        }
        Main.send(ex, 200, new JSONObject()
            .put("access_token", Main.randomToken())
            .put("token_type", "Bearer")
            .put("expires_in", 3600)
            .put("id_token", idToken));
    }

    private static String challenge(String verifier) {
        return Base64Url.encode(HashUtil.getMessageDigest(HashUtil.SHA_256).digest(verifier.getBytes(StandardCharsets.UTF_8)));
    }
}
