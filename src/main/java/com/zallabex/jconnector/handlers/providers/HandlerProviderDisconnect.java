/*
 * Closes the data-provider session registered under the request's "providerId" and replies with an
 * empty "ok" object. Any failure, including a body without "providerId", is logged and returned as
 * a BugError "error" object.
 */
package com.zallabex.jconnector.handlers.providers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

//------------------------------------------------------------------------------
public class HandlerProviderDisconnect
{

  public static void process(JavaConnector connector, UserSession userSession, Context context) throws Exception
  {

    try
    {
      JSONObject json = new JSONObject(context.body());

      String providerId = json.getString("providerId");

      connector.closeDataProviderSession(context, providerId);

      context.json(Map.of("ok", Map.of()));
    }
    catch(Throwable e)
    {
      connector.logInternalError(context, e);
      context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
    }
  }

}
