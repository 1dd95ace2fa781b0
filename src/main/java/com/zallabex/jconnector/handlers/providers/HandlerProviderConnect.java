/*
 * Handles a request to open a data-provider session. It reads the provider id and optional
 * credentials from the JSON body and finds that provider in the user's account connector info.
 * From them it builds a DataProviderSessionDiverPlatform and registers it with the connector under
 * the provider id. A DiError raised while creating or registering the session goes back to the
 * caller as its "error" object. Any other failure is logged and wrapped in a BugError. On success
 * the reply carries the provider name, the session's username and the DiveLine.
 */
package com.zallabex.jconnector.handlers.providers;

import com.zallabex.jconnector.DataProviderSessionDiverPlatform;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.providers.ProviderEntry;
import com.zallabex.jconnector.providers.ProviderEntryDiverPlatform;
import com.zallabex.jconnector.util.SafeBugError;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

//------------------------------------------------------------------------------
public class HandlerProviderConnect
{
  public static void process(JavaConnector connector, UserSession userSession, Context context) throws Exception
  {
    try
    {
      JSONObject json = new JSONObject(context.body());

      String providerId = json.getString("providerId");
      // optString without a default returns an empty string for an absent key, so missing
      // credentials reach the session constructor as "" rather than null.
      String username = json.optString("username");
      String password = json.optString("password");
      String token = json.optString("token");
      String platformPreauthHandle = json.optString("platformPreauthHandle");

      ProviderEntry providerEntry = userSession.getAccountRoot().getConnectorInfo().find(providerId);
      if (providerEntry == null) throw new BugError("Unknown Data Provider ID '" + providerId + "'");

      // Only ProviderEntryDiverPlatform entries can be connected here; the pattern variable
      // diverPlatform is reused below for the constructor and for the DiveLine in the reply.
      if (!(providerEntry instanceof ProviderEntryDiverPlatform diverPlatform)) throw new SafeBugError("Unexpected Data Provider Type: " + providerEntry.getClass().getName());

      DataProviderSessionDiverPlatform providerSession;

      try
      {
        providerSession = new DataProviderSessionDiverPlatform(diverPlatform, username, password, token, platformPreauthHandle, connector.getEndUserAddress(context));

        connector.registerDataProviderSession(context, providerId, providerSession);
      }
      catch(DiError e)
      {
        context.json(Map.of("error", e.toJson(false).toMap()));
        return;
      }

      context.json(Map.of("ok", Map.of(
          "providerName", providerEntry.getName(),
          "username", providerSession.getUsername(),
          "diveline", diverPlatform.getDiveLine())));
    }
    catch(Throwable e)
    {
      connector.logInternalError(context, e);
      context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
    }
  }

}
