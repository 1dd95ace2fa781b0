/*
 * Looks up a ProviderEntryDiverPlatform by id and posts it a JSON preauth request carrying the
 * DiveLine, an optional username and handle, and the end-user address. It then relays a filtered
 * reply to the browser. A remote "error" object is passed through unchanged. Otherwise only
 * "auth_needed", an optional "platformPreauthHandle" and, for OIDC, a "preauthHandle" from the
 * connector's OidcPreauthCache are returned. Lookup errors, transport failures and non-2xx
 * statuses are logged and returned as a BugError.
 */
package com.zallabex.jconnector.handlers.providers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.oidc.OidcProviderSettings;
import com.zallabex.jconnector.providers.ProviderEntry;
import com.zallabex.jconnector.providers.ProviderEntryDiverPlatform;
import com.zallabex.jconnector.util.SafeBugError;
import com.zallabex.jconnector.util.SharedHttp;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//------------------------------------------------------------------------------
// Calls the provider's /rpc/platform-preauth endpoint on the user's behalf.
//------------------------------------------------------------------------------
public class HandlerProviderPreauth
{
  public static void process(JavaConnector connector, UserSession userSession, Context context) throws Exception
  {
    try
    {
      JSONObject json = new JSONObject(context.body());

      String providerId = json.getString("providerId");
      // optString with a null default yields null for absent keys, so the null-or-blank checks
      // below leave both missing and blank values out of the outgoing request.
      String username = json.optString("username", null);
      String platformPreauthHandle = json.optString("platformPreauthHandle", null);

      ProviderEntry providerEntry = userSession.getAccountRoot().getConnectorInfo().find(providerId);
      if (providerEntry == null) throw new BugError("Unknown Data Provider ID '" + providerId + "'");
      if (!(providerEntry instanceof ProviderEntryDiverPlatform diverPlatform)) throw new SafeBugError("Unexpected Data Provider Type: " + providerEntry.getClass().getName());

      JSONObject req = new JSONObject();
      req.put("diveline", diverPlatform.getDiveLine());
      if (username != null && !username.isBlank()) req.put("username", username);
      if (platformPreauthHandle != null && !platformPreauthHandle.isBlank()) req.put("platformPreauthHandle", platformPreauthHandle);
      String clientAddress = connector.getEndUserAddress(context);
      if (clientAddress != null) req.put("clientAddress", clientAddress);

      // trimSlash keeps the join to one slash: a URL ending "/base//" gives
      // ".../base/rpc/platform-preauth".
      HttpRequest httpRequest = HttpRequest.newBuilder(URI.create(trimSlash(diverPlatform.getURL()) + "/rpc/platform-preauth"))
        .header("Content-Type", "application/json")
        .header("Accept", "application/json")
        .timeout(Duration.ofSeconds(30))
        .POST(HttpRequest.BodyPublishers.ofString(req.toString()))
        .build();

      HttpResponse<String> httpResponse = SharedHttp.client().send(httpRequest, HttpResponse.BodyHandlers.ofString());

      int code = httpResponse.statusCode();
      // Integer division accepts any 2xx status: 204 / 100 is 2, while 302 / 100 is 3 and throws
      // into the catch below.
      if (code / 100 != 2) throw new RuntimeException("Preauth request failed (HTTP " + code + ")");

      JSONObject resp = new JSONObject(httpResponse.body());
      if (resp.has("error"))
      {
        context.json(Map.of("error", resp.getJSONObject("error").toMap()));
        return;
      }

      // Pass through only what the browser should see. "oidc" needs the provider's own
      // OIDC config (issuer/client id/secret) to build the auth URL, so stash those
      // here and hand back a short-lived opaque preauthHandle instead.
      Map<String, Object> result = new HashMap<>();
      // getJSONObject throws when the reply has neither "error" nor "ok", and that is reported
      // through the catch below.
      Map<String, Object> ok = resp.getJSONObject("ok").toMap();

      result.put("auth_needed", ok.get("auth_needed"));
      if (ok.get("platformPreauthHandle") != null) result.put("platformPreauthHandle", ok.get("platformPreauthHandle"));

      // fromAuthState reads the OIDC fields from the same "ok" map that carries auth_needed, so
      // they must sit beside it in the provider's reply.
      if ("oidc".equals(ok.get("auth_needed")))
      {
        OidcProviderSettings oidc = OidcProviderSettings.fromAuthState(ok);
        result.put("preauthHandle", connector.getPlatformPreauth().getOidcPreauthCache().store(oidc));
      }

      context.json(Map.of("ok", result));
    }
    catch(Throwable e)
    {
      connector.logInternalError(context, e);
      context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
    }
  }

  /**
   * Removes every trailing slash, not only one; a string made only of slashes becomes empty.
   */
  private static String trimSlash(String s)
  {
    while (s.endsWith("/")) s = s.substring(0, s.length() - 1);
    return s;
  }
}
