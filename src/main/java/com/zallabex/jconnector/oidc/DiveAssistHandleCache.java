/*
 * Handles are 32 bytes from SecureRandom in unpadded Base64url. Every public call prunes first,
 * closing and dropping entries untouched for longer than the TTL. peek resets an entry's clock, so
 * a process still in use stays cached. take removes the entry and returns the process, after which
 * the cache no longer closes it.
 */
package com.zallabex.jconnector.oidc;

import com.zallabex.diveassist.DiveAssist;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

//------------------------------------------------------------------------------
// Keeps a live DiveAssist process alive between preauth steps, keyed by an
// opaque browser-facing handle. Entries expire after a period without use.
//------------------------------------------------------------------------------
public class DiveAssistHandleCache
{
  /**
   * 10 * 60 * 1000 = 600000 ms, ten minutes, counted from the last store or peek rather than from
   * creation.
   */
  private static final long TTL_MS = 10 * 60 * 1000;

  private final Map<String, Entry> _byHandle = new ConcurrentHashMap<String, Entry>();
  private static final SecureRandom RNG = new SecureRandom();

  private static class Entry
  {
    final DiveAssist assist;
    /**
     * volatile because peek writes it on one thread while prune on another may read it; the
     * concurrent map orders only the map operations, not this field.
     */
    volatile long lastTouchedMs;

    Entry(DiveAssist assist)
    {
      this.assist = assist;
      this.lastTouchedMs = System.currentTimeMillis();
    }
  }

  //------------------------------------------------------------------------------
  public String store(DiveAssist assist)
  {
    prune();

    byte[] bytes = new byte[32];
    RNG.nextBytes(bytes);
    // 32 bytes give 256 bits, which encode to 43 Base64url characters without padding.
    String handle = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);

    _byHandle.put(handle, new Entry(assist));
    return handle;
  }

  //------------------------------------------------------------------------------
  // Non-destructive: leaves the entry in place and refreshes its last-touched time.
  //------------------------------------------------------------------------------
  public DiveAssist peek(String handle)
  {
    prune();
    Entry entry = _byHandle.get(handle);
    if (entry == null) return null;
    entry.lastTouchedMs = System.currentTimeMillis();
    return entry.assist;
  }

  //------------------------------------------------------------------------------
  public DiveAssist take(String handle)
  {
    prune();
    // remove makes take one-shot: a second take with the same handle returns null.
    Entry entry = _byHandle.remove(handle);
    return (entry == null) ? null : entry.assist;
  }

  //------------------------------------------------------------------------------
  private void prune()
  {
    long minLiveTime = System.currentTimeMillis() - TTL_MS;
    Iterator<Map.Entry<String, Entry>> it = _byHandle.entrySet().iterator();
    while (it.hasNext())
    {
      Map.Entry<String, Entry> mapEntry = it.next();
      if (mapEntry.getValue().lastTouchedMs < minLiveTime)
      {
        // Best-effort close of the expired process; failures are ignored.
        try { mapEntry.getValue().assist.close(null, false); } catch (Throwable ex) {}
        it.remove();
      }
    }
  }
}
