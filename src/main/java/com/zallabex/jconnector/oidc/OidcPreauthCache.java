/*
 * Handles are 32 SecureRandom bytes in unpadded Base64url. An entry expires ten minutes after
 * store, however often it is read, because get neither refreshes nor removes it. A handle can
 * therefore be read repeatedly until then. Pruning runs at the start of store and get, so get
 * drops expired entries before it looks one up.
 */
package com.zallabex.jconnector.oidc;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

//------------------------------------------------------------------------------
// Keeps an OIDC provider's own config (issuer/client_id/client_secret) server-side
// between the preauth call that discovers it and the later call that needs it to
// build the IdP authorize URL, keyed by a short-lived opaque handle.
//------------------------------------------------------------------------------
public class OidcPreauthCache
{
  private static final long TTL_MS = 10 * 60 * 1000;

  private final Map<String, Entry> _byHandle = new ConcurrentHashMap<String, Entry>();
  private static final SecureRandom RNG = new SecureRandom();

  private static class Entry
  {
    final OidcProviderSettings settings;
    final long createdAtMs;

    Entry(OidcProviderSettings settings)
    {
      this.settings = settings;
      this.createdAtMs = System.currentTimeMillis();
    }
  }

  //------------------------------------------------------------------------------
  public String store(OidcProviderSettings settings)
  {
    prune();

    byte[] bytes = new byte[32];
    RNG.nextBytes(bytes);
    String handle = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);

    _byHandle.put(handle, new Entry(settings));
    return handle;
  }

  //------------------------------------------------------------------------------
  public OidcProviderSettings get(String handle)
  {
    prune();
    Entry entry = _byHandle.get(handle);
    return (entry == null) ? null : entry.settings;
  }

  //------------------------------------------------------------------------------
  private void prune()
  {
    // An entry stored at time t is dropped by the first store or get after t + 600000 ms.
    long minLiveTime = System.currentTimeMillis() - TTL_MS;
    Iterator<Map.Entry<String, Entry>> it = _byHandle.entrySet().iterator();
    while (it.hasNext()) if (it.next().getValue().createdAtMs < minLiveTime) it.remove();
  }
}
