/*
 * Groups the per-instance stores used across the OIDC and DiveLine preauth steps with the launcher
 * for new DiveAssist processes. The stores are created with the service, and each getter returns
 * the same instance every time. preauthDiveLine is the only method here that uses the launcher and
 * the DiveAssist cache.
 */
package com.zallabex.jconnector.oidc;

import com.zallabex.diveassist.DiveAssist;
import com.zallabex.jconnector.DiveAssistLauncher;

import java.util.HashMap;
import java.util.Map;

//------------------------------------------------------------------------------
// Holds the OIDC and DiveAssist preauth caches and runs DiveLine preauthentication.
//------------------------------------------------------------------------------
public final class PlatformPreauthService
{
  private final DiveAssistLauncher _launcher;
  private final OidcSessionStore _oidcSessionStore = new OidcSessionStore();
  private final OidcPreauthCache _oidcPreauthCache = new OidcPreauthCache();
  private final DiveAssistHandleCache _diveAssistHandleCache = new DiveAssistHandleCache();

  public PlatformPreauthService(DiveAssistLauncher launcher)
  {
    _launcher = launcher;
  }

  public OidcSessionStore getOidcSessionStore() { return _oidcSessionStore; }
  public OidcPreauthCache getOidcPreauthCache() { return _oidcPreauthCache; }
  public DiveAssistHandleCache getDiveAssistHandleCache() { return _diveAssistHandleCache; }

  //------------------------------------------------------------------------------
  // Preauthenticates against a DiveLine, reusing the DiveAssist behind an existing
  // handle or launching a new one and caching it under a fresh handle. The result
  // carries the handle as "platformPreauthHandle".
  //------------------------------------------------------------------------------
  public Map<String, Object> preauthDiveLine(String diveLine, String clientAddress, String username, String platformPreauthHandle)
  {
    // An unknown or expired handle makes peek return null, so a new process is launched instead of
    // the call failing.
    DiveAssist assist = (platformPreauthHandle != null) ? _diveAssistHandleCache.peek(platformPreauthHandle) : null;

    // ownsAssist marks a process created by this call. Only such a process is stored under a new
    // handle on success or closed on failure. A reused process stays in the cache either way.
    boolean ownsAssist = (assist == null);
    if (ownsAssist) assist = _launcher.newProcess();

    try
    {
      Map<String, Object> result = assist.preauthenticate(diveLine, "Navo [DivePort]", "1.9", clientAddress, "", username, null, null, null);

      String handle = ownsAssist ? _diveAssistHandleCache.store(assist) : platformPreauthHandle;

      // Copies the preauthenticate result into a new map before adding the handle, so the returned
      // map from preauthenticate is not modified.
      Map<String, Object> out = new HashMap<String, Object>(result);
      out.put("platformPreauthHandle", handle);
      return out;
    }
    catch(Throwable e)
    {
      if (ownsAssist) { try { assist.close(null, false); } catch(Throwable x) {} }
      // Rethrowing a Throwable compiles without a throws clause because the try body throws no
      // checked exceptions, so Java's precise rethrow treats it as unchecked.
      throw e;
    }
  }
}
