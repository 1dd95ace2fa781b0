/*
 * Lets the client poll for the end of an OIDC sign-in. Until the callback completes the session,
 * it answers done false and keeps the session. Once the session is done, it is removed from the
 * store before the reply. The token or error is therefore handed out once, and a later poll with
 * the same handle gets the expired error.
 */
package com.zallabex.jconnector.handlers.oidc;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.oidc.OidcSession;
import com.zallabex.jconnector.oidc.OidcSessionStore;
import com.zallabex.jconnector.util.SafeDiError;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

//------------------------------------------------------------------------------
// Reports whether the OIDC sign-in behind a session handle has come back through
// the callback. Once done, the session is removed and its id token (for
// provider-connect) or its error is handed over.
//------------------------------------------------------------------------------
public class HandlerOidcPoll
{
  public static void process(JavaConnector connector, UserSession userSession, Context context) throws Exception
  {
    try
    {
      JSONObject json = new JSONObject(context.body());
      String sessionHandle = json.getString("sessionHandle");

      OidcSessionStore store = connector.getPlatformPreauth().getOidcSessionStore();
      OidcSession session = store.findByHandle(sessionHandle);
      // An unknown or already collected handle gets a SafeDiError, whose message may be shown as
      // it stands.
      if (session == null) throw new SafeDiError("Sign-in request expired; please try again");

      if (!session.isDone())
      {
        context.json(Map.of("ok", Map.of("done", false)));
        return;
      }
      store.remove(session);
      // The error text from the IdP or the exchange goes into a plain DiError, not a SafeDiError.
      if (session.getError() != null) throw new DiError("Sign-in failed: " + session.getError());

      context.json(Map.of("ok", Map.of("done", true, "token", session.getIdToken())));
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
