/*
 * Reports whether the data-provider session for the request's "providerId" answers a ping. The
 * reply is {"ok": true} only when a session is registered and its ping() returns true. When no
 * session is registered, the reply is {"ok": false} rather than an error. Parse or ping failures
 * are logged and returned as a BugError "error" object.
 */
package com.zallabex.jconnector.handlers.providers;

import com.zallabex.jconnector.DataProviderSession;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

//------------------------------------------------------------------------------
public class HandlerProviderPing
{
  public static void process(JavaConnector connector, UserSession userSession, Context context) throws Exception
  {
    try
    {
      JSONObject json = new JSONObject(context.body());

      String providerId = json.getString("providerId");

      boolean success = false;

      DataProviderSession providerSession = connector.getDataProviderSession(context, providerId);

      if (providerSession != null)
      {
        success = providerSession.ping();
      }

      context.json(Map.of("ok", success));
    }
    catch(Throwable e)
    {
      connector.logInternalError(context, e);
      context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
    }
  }
}
