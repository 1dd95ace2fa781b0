/*
 * Begins an OIDC sign-in. The preauth handle looks up the provider settings. Discovery is fetched
 * before a session is created, so a failing IdP leaves no session in the store. The new session
 * records the redirect URI and the settings. The reply carries the session handle for oidc-poll
 * and an authorization URL built from the session, the discovery document and the optional login
 * hint.
 */
package com.zallabex.jconnector.handlers.oidc;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.oidc.OidcClient;
import com.zallabex.jconnector.oidc.OidcProviderSettings;
import com.zallabex.jconnector.oidc.OidcSession;
import com.zallabex.jconnector.util.SafeDiError;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

//------------------------------------------------------------------------------
// Starts an OIDC sign-in for the provider settings stashed by provider-preauth:
// replies with the IdP's authorization URL for the browser and a handle to poll.
//------------------------------------------------------------------------------
public class HandlerOidcStart
{
  public static void process(JavaConnector connector, UserSession userSession, Context context) throws Exception
  {
    try
    {
      JSONObject json = new JSONObject(context.body());
      String preauthHandle = json.getString("preauthHandle");
      String loginHint = json.optString("loginHint", null);

      OidcProviderSettings settings = connector.getPlatformPreauth().getOidcPreauthCache().get(preauthHandle);
      // A missing or expired preauth handle ends here, with a message that may be shown to the
      // user.
      if (settings == null) throw new SafeDiError("Sign-in request expired; please try again");

      OidcClient.DiscoveryDoc doc = OidcClient.discover(settings);
      // The IdP sends the browser back to this server's callback route.
      String redirectUri = context.scheme() + "://" + context.host() + context.contextPath() + OidcClient.REDIRECT_URI_BASE;
      OidcSession session = connector.getPlatformPreauth().getOidcSessionStore().create(redirectUri, settings);

      context.json(Map.of("ok", Map.of(
        "sessionHandle", session.getSessionHandle(),
        "authorizationUrl", OidcClient.buildAuthorizationUrl(session, doc, loginHint))));
    }
    catch(DiError e)
    {
      context.json(Map.of("error", e.toJson(false).toMap()));
    }
    catch(Throwable e)
    {
      connector.logInternalError(context, e);
      context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
    }
  }
}
