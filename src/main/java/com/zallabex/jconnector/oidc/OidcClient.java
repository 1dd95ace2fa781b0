/*
 * All methods are static and share one HttpClient from SharedHttp and a process-wide discovery
 * cache. A caller resolves endpoints with discover and sends the browser to buildAuthorizationUrl.
 * After the IdP redirects back with a code, the caller passes the same OidcSession to
 * exchangeCodeForIdToken. Its code verifier and redirect URI must be those used for the URL.
 * encodeForm produces both the query string and the token request body.
 */
package com.zallabex.jconnector.oidc;

import com.zallabex.jconnector.util.SharedHttp;
import com.zallabex.springboard.util.DiError;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

//------------------------------------------------------------------------------
// Minimal OIDC client: discovery, auth-URL construction (PKCE), and code exchange.
//------------------------------------------------------------------------------
public class OidcClient
{
  /**
   * Holds only the two endpoints this client uses, taken either from the provider settings or from
   * a discovery document.
   */
  public static class DiscoveryDoc
  {
    public final String authorizationEndpoint;
    public final String tokenEndpoint;

    public DiscoveryDoc(String authorizationEndpoint, String tokenEndpoint)
    {
      this.authorizationEndpoint = authorizationEndpoint;
      this.tokenEndpoint = tokenEndpoint;
    }
  }

  /**
   * 24 * 60 * 60 * 1000 = 86400000, one day, which still fits in int arithmetic before it is
   * widened to long.
   */
  private final static long DISCOVERY_TTL_MS = 24 * 60 * 60 * 1000;
  private final static HttpClient HTTP = SharedHttp.client();
  /**
   * Keyed by the discovery URL; a stale entry is replaced on the next fetch of that URL, and no
   * code here removes entries.
   */
  private final static Map<String, CachedDoc> DISCOVERY_CACHE = new ConcurrentHashMap<String, CachedDoc>();

  private static class CachedDoc
  {
    final DiscoveryDoc doc;
    final long createdAtMs;

    CachedDoc(DiscoveryDoc doc)
    {
      this.doc = doc;
      this.createdAtMs = System.currentTimeMillis();
    }

    /**
     * True while the document is less than one day old.
     */
    boolean isFresh() { return (System.currentTimeMillis() - createdAtMs) < DISCOVERY_TTL_MS; }
  }

  //------------------------------------------------------------------------------
  // "redirect_uri" base path for a given OIDC session, relative to the server origin
  //------------------------------------------------------------------------------
  public final static String REDIRECT_URI_BASE = "/oauth2reply/oidc";

  //------------------------------------------------------------------------------
  public static DiscoveryDoc discover(OidcProviderSettings settings) throws DiError
  {
    // Discovery and the cache are skipped only when both endpoints are configured; if just one is
    // set, discovery still runs and that configured value is not used.
    if ((settings.getAuthorizationEndpoint() != null) && (settings.getTokenEndpoint() != null))
    {
      return new DiscoveryDoc(settings.getAuthorizationEndpoint(), settings.getTokenEndpoint());
    }

    // An explicit discovery endpoint wins; otherwise issuer "X" gives
    // "X/.well-known/openid-configuration", and an issuer already ending in "/" gets no second
    // slash.
    String endpoint = (settings.getDiscoveryEndpoint() != null)
      ? settings.getDiscoveryEndpoint()
      : (settings.getIssuer().endsWith("/") ? settings.getIssuer() : (settings.getIssuer() + "/")) + ".well-known/openid-configuration";

    CachedDoc cached = DISCOVERY_CACHE.get(endpoint);
    // A missing or stale entry falls through to a fresh fetch; concurrent callers may both fetch,
    // and the later put replaces the earlier.
    if ((cached != null) && cached.isFresh()) return cached.doc;

    HttpRequest request = HttpRequest.newBuilder(URI.create(endpoint))
      .GET()
      .timeout(Duration.ofSeconds(15))
      .build();

    HttpResponse<String> response;

    try
    {
      response = HTTP.send(request, HttpResponse.BodyHandlers.ofString());
    }
    catch(IOException | InterruptedException e)
    {
      throw new DiError("OIDC discovery failed: " + endpoint, e);
    }

    // Only exactly 200 counts as success here, unlike the token exchange, which accepts any 2xx.
    if (response.statusCode() != 200) throw new DiError("OIDC discovery failed: " + endpoint + " status=" + response.statusCode());

    JSONObject json = new JSONObject(response.body());

    // getString throws when either endpoint is missing, so an incomplete document is never cached.
    DiscoveryDoc doc = new DiscoveryDoc(json.getString("authorization_endpoint"), json.getString("token_endpoint"));
    DISCOVERY_CACHE.put(endpoint, new CachedDoc(doc));
    return doc;
  }

  //------------------------------------------------------------------------------
  public static String buildAuthorizationUrl(OidcSession session, DiscoveryDoc doc, String loginHint)
  {
    // S256 PKCE: the challenge is the unpadded Base64url SHA-256 of the verifier, and the plain
    // verifier is sent later as code_verifier in the token request.
    String codeChallenge = pkceChallenge(session.getCodeVerifier());

    // LinkedHashMap keeps the parameters in insertion order in the resulting URL.
    Map<String, String> params = new LinkedHashMap<String, String>();
    params.put("client_id", session.getSettings().getClientId());
    params.put("redirect_uri", session.getRedirectUri());
    params.put("response_type", "code");
    params.put("scope", session.getSettings().getScopes());
    params.put("state", session.getState());
    params.put("code_challenge", codeChallenge);
    params.put("code_challenge_method", "S256");
    params.put("response_mode", "query");
    if ((loginHint != null) && !loginHint.isBlank()) params.put("login_hint", loginHint);

    StringBuilder url = new StringBuilder(doc.authorizationEndpoint);
    // Uses "&" when the authorization endpoint already has a query string, so its own parameters
    // are kept.
    url.append(doc.authorizationEndpoint.contains("?") ? "&" : "?");
    url.append(encodeForm(params));
    return url.toString();
  }

  //------------------------------------------------------------------------------
  // Exchanges the IdP's authorization code for its id_token.
  //------------------------------------------------------------------------------
  public static String exchangeCodeForIdToken(OidcSession session, DiscoveryDoc doc, String code) throws Exception
  {
    Map<String, String> params = new LinkedHashMap<String, String>();
    params.put("grant_type", "authorization_code");
    params.put("code", code);
    params.put("redirect_uri", session.getRedirectUri());
    params.put("client_id", session.getSettings().getClientId());
    params.put("code_verifier", session.getCodeVerifier());
    // client_secret is added only when configured; without it the token request carries only the
    // PKCE verifier as proof of the earlier authorization request.
    if (session.getSettings().getClientSecret() != null) params.put("client_secret", session.getSettings().getClientSecret());

    HttpRequest request = HttpRequest.newBuilder(URI.create(doc.tokenEndpoint))
      .header("Content-Type", "application/x-www-form-urlencoded")
      .header("Accept", "application/json")
      .timeout(Duration.ofSeconds(30))
      .POST(HttpRequest.BodyPublishers.ofString(encodeForm(params)))
      .build();

    HttpResponse<String> response = HTTP.send(request, HttpResponse.BodyHandlers.ofString());

    int code2 = response.statusCode();

    // For a non-2xx reply the message prefers the body's error_description, then error. It falls
    // back to the status text when the body is not JSON or has neither field.
    if (code2 / 100 != 2)
    {
      String message = "OIDC token exchange failed (HTTP " + code2 + ")";
      try
      {
        JSONObject err = new JSONObject(response.body());
        if (err.has("error_description")) message = err.getString("error_description");
        else if (err.has("error")) message = err.getString("error");
      }
      catch(Throwable e2) {}
      throw new RuntimeException(message);
    }

    JSONObject json = new JSONObject(response.body());
    // A 2xx reply without id_token is treated as a failure; any other tokens in the reply are
    // ignored.
    if (!json.has("id_token")) throw new RuntimeException("OIDC token endpoint returned no id_token");
    return json.getString("id_token");
  }

  //------------------------------------------------------------------------------
  private static String encodeForm(Map<String, String> params)
  {
    // Each key and value is UTF-8 form-encoded, so "openid profile" becomes "openid+profile", and
    // pairs are joined by "&" with no leading separator.
    StringBuilder sb = new StringBuilder();
    boolean first = true;

    for (Map.Entry<String, String> entry : params.entrySet())
    {
      if (!first) sb.append('&');
      first = false;
      sb.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8));
      sb.append('=');
      sb.append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
    }
    return sb.toString();
  }

  //------------------------------------------------------------------------------
  private static String pkceChallenge(String verifier)
  {
    MessageDigest digest;

    try
    {
      // Every Java platform must provide SHA-256, so this catch is not expected to run.
      digest = MessageDigest.getInstance("SHA-256");
    }
    catch (NoSuchAlgorithmException excp)
    {
      throw new Error("SHA256 algorithm not available");
    }

    byte[] hash = digest.digest(verifier.getBytes(StandardCharsets.UTF_8));
    return Base64.getUrlEncoder().withoutPadding().encodeToString(hash);
  }
}
