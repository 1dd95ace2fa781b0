/*
 * The fixed fields are set once, and OidcSessionStore.create supplies them. The outcome fields
 * change only through completeWithToken or completeWithError. Those methods are synchronized with
 * the getters, so a reader on another thread sees a consistent outcome. Only the first completion
 * counts and later calls are ignored, so a session never holds both a token and an error. The
 * constructor is package-private, so sessions are created only within this package.
 */
package com.zallabex.jconnector.oidc;

//------------------------------------------------------------------------------
// One in-flight OIDC login.
//------------------------------------------------------------------------------
public class OidcSession
{
  private final String _sessionHandle;   // opaque browser-facing handle
  private final String _state;           // OIDC state param sent to the IdP
  private final String _codeVerifier;    // PKCE
  /**
   * OidcClient sends this one value as redirect_uri in both the authorization URL and the token
   * request, which keeps the two equal.
   */
  private final String _redirectUri;
  private final OidcProviderSettings _settings;
  /**
   * Read by OidcSessionStore to expire the session ten minutes after creation, whether or not it
   * has completed.
   */
  private final long _createdAtMs;

  private String _idToken;
  private String _error;
  private boolean _done;

  //------------------------------------------------------------------------------
  OidcSession(String sessionHandle, String state, String codeVerifier, String redirectUri, OidcProviderSettings settings)
  {
    _sessionHandle = sessionHandle;
    _state = state;
    _codeVerifier = codeVerifier;
    _redirectUri = redirectUri;
    _settings = settings;
    _createdAtMs = System.currentTimeMillis();
  }

  //------------------------------------------------------------------------------
  public String getSessionHandle() { return _sessionHandle; }
  public String getState() { return _state; }
  public String getCodeVerifier() { return _codeVerifier; }
  public String getRedirectUri() { return _redirectUri; }
  public OidcProviderSettings getSettings() { return _settings; }
  public long getCreatedAtMs() { return _createdAtMs; }

  //------------------------------------------------------------------------------
  public synchronized boolean isDone() { return _done; }
  public synchronized String getIdToken() { return _idToken; }
  public synchronized String getError() { return _error; }

  //------------------------------------------------------------------------------
  public synchronized void completeWithToken(String idToken)
  {
    if (_done) return;
    _idToken = idToken;
    _done = true;
  }

  //------------------------------------------------------------------------------
  public synchronized void completeWithError(String error)
  {
    if (_done) return;
    _error = error;
    _done = true;
  }
}
