/*
 * Immutable holder of an IdP's issuer, client credentials, scopes, endpoints and webapp response
 * mode. fromAuthState builds one from a preauth reply map, and str turns absent or blank values
 * into null. OidcClient checks the two endpoint fields to decide whether discovery is needed.
 */
package com.zallabex.jconnector.oidc;

import java.util.Map;

//------------------------------------------------------------------------------
// An OIDC Identity Provider's own configuration, as reported in the platform
// preauth response when OIDC authentication is needed.
//------------------------------------------------------------------------------
public class OidcProviderSettings
{
  private final String _issuer;
  private final String _clientId;
  private final String _clientSecret;
  private final String _scopes;
  private final String _discoveryEndpoint;
  private final String _authorizationEndpoint;
  private final String _tokenEndpoint;
  private final String _webappResponseMode;

  //------------------------------------------------------------------------------
  public OidcProviderSettings(String issuer, String clientId, String clientSecret, String scopes, String discoveryEndpoint, String authorizationEndpoint, String tokenEndpoint, String webappResponseMode)
  {
    _issuer = issuer;
    _clientId = clientId;
    _clientSecret = clientSecret;
    // Null or blank scopes default to "openid profile email". Otherwise every "offline_access"
    // substring is removed and only the ends are trimmed. So "openid offline_access email" becomes
    // "openid  email" with a double space, and "offline_access" alone becomes "" rather than the
    // default.
    _scopes = (scopes == null) || scopes.isBlank() ? "openid profile email" : scopes.replace("offline_access", "").trim();
    _discoveryEndpoint = discoveryEndpoint;
    _authorizationEndpoint = authorizationEndpoint;
    _tokenEndpoint = tokenEndpoint;
    _webappResponseMode = webappResponseMode;
  }

  //------------------------------------------------------------------------------
  public static OidcProviderSettings fromAuthState(java.util.Map<String, Object> json)
  {
    return new OidcProviderSettings(
      str(json, "issuer"),
      str(json, "client_id"),
      str(json, "client_secret"),
      str(json, "scopes"),
      str(json, "discovery_endpoint"),
      str(json, "authorization_endpoint"),
      str(json, "token_endpoint"),
      str(json, "webapp_response_mode")
    );
  }

  //------------------------------------------------------------------------------
  public String getIssuer() { return _issuer; }
  public String getClientId() { return _clientId; }
  public String getClientSecret() { return _clientSecret; }
  public String getScopes() { return _scopes; }
  public String getDiscoveryEndpoint() { return _discoveryEndpoint; }
  public String getAuthorizationEndpoint() { return _authorizationEndpoint; }
  public String getTokenEndpoint() { return _tokenEndpoint; }
  public String getWebappResponseMode() { return _webappResponseMode; }

  //------------------------------------------------------------------------------
  private static String str(java.util.Map<String, Object> json, String key)
  {
    // Non-string values such as numbers are converted with toString, and text that is blank counts
    // as absent.
    Object value = json.get(key);
    if (value == null) return null;
    String s = value.toString();
    return (s.isBlank() ? null : s);
  }
}
