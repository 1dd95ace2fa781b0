/*
 * Each session is indexed twice, by state for the IdP redirect and by handle for the browser.
 * create, remove and prune update both maps together. create and remove are synchronized, while
 * the lookups read the concurrent maps without locking. Sessions expire ten minutes after
 * creation. Pruning runs only inside create, so an expired session stays findable until the next
 * create.
 */
package com.zallabex.jconnector.oidc;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

//------------------------------------------------------------------------------
// Matches in-flight OIDC redirects back up to their originating session, and prunes
// expired ones.
//------------------------------------------------------------------------------
public class OidcSessionStore
{
  private final static long TTL_MS = 10 * 60 * 1000;

  private final Map<String, OidcSession> _byState = new ConcurrentHashMap<String, OidcSession>();
  private final Map<String, OidcSession> _byHandle = new ConcurrentHashMap<String, OidcSession>();
  private final static SecureRandom RNG = new SecureRandom();

  //------------------------------------------------------------------------------
  public synchronized OidcSession create(String redirectUri, OidcProviderSettings settings)
  {
    prune();
    // Three separate draws give independent state, handle and verifier values, each 32 bytes
    // encoded as 43 Base64url characters.
    String state = randomToken();
    String handle = randomToken();
    String codeVerifier = randomToken();
    OidcSession session = new OidcSession(handle, state, codeVerifier, redirectUri, settings);
    _byState.put(state, session);
    _byHandle.put(handle, session);
    return session;
  }

  //------------------------------------------------------------------------------
  public OidcSession findByState(String state) { return _byState.get(state); }
  public OidcSession findByHandle(String handle) { return _byHandle.get(handle); }

  //------------------------------------------------------------------------------
  public synchronized void remove(OidcSession session)
  {
    _byState.remove(session.getState());
    _byHandle.remove(session.getSessionHandle());
  }

  //------------------------------------------------------------------------------
  private void prune()
  {
    long minLiveTime = System.currentTimeMillis() - TTL_MS;
    // Walks the handle map and removes the matching state entry as well, so both indexes lose an
    // expired session together.
    Iterator<Map.Entry<String, OidcSession>> it = _byHandle.entrySet().iterator();
    while (it.hasNext())
    {
      Map.Entry<String, OidcSession> entry = it.next();
      if (entry.getValue().getCreatedAtMs() < minLiveTime)
      {
        _byState.remove(entry.getValue().getState());
        it.remove();
      }
    }
  }

  //------------------------------------------------------------------------------
  private static String randomToken()
  {
    byte[] bytes = new byte[32];
    RNG.nextBytes(bytes);
    return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
  }
}
