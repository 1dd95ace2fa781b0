/*
 * Handles the platform's sign-in request. It parses the JSON body, refuses any DiveLine not listed
 * in the servers file, then connects a new platform session with either the id token or the
 * username and password. The DiveAssist process comes from the preauth cache when the handle finds
 * one; otherwise a new one is launched, and it is closed if connecting fails. A DiError becomes an
 * error reply as it stands; anything else is logged and wrapped in a BugError, so every failure
 * gets a JSON error reply.
 */
package com.zallabex.jconnector.handlers.diverplatform;

import com.zallabex.diveassist.DiveAssist;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.servlet.DiverPlatformSession;
import com.zallabex.jconnector.servlet.JavaConnectorServletSession;
import com.zallabex.jconnector.util.SafeDiError;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import io.javalin.http.Context;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.json.JSONObject;

//------------------------------------------------------------------------------
// Platform side of provider-connect: signs the user in to the DiveLine (with an
// OIDC id token, or else username and password), reusing the DiveAssist kept by
// platform-preauth, and opens a platform session. The reply's "token" is the
// session's id, which the caller sends as X-sectoken from then on.
// Body: { diveline, catalog?, schema?, token | username + password,
//         platformPreauthHandle?, clientAddress? }
//------------------------------------------------------------------------------
public class HandlerDiverPlatformAuth
{
  public static void process(JavaConnector connector, UserSession userSession, Context context) throws Exception
  {
    try
    {
      JSONObject json = new JSONObject(context.body());
      String diveline = json.getString("diveline");
      String catalog = json.optString("catalog", null);
      String schema = json.optString("schema", null);
      // An absent token defaults to "", and a blank token selects the username and password path
      // below.
      String token = json.optString("token", "");
      String platformPreauthHandle = json.optString("platformPreauthHandle", null);
      // When the body has no clientAddress, the request's remote address is used.
      String clientAddress = json.optString("clientAddress", context.req().getRemoteAddr());

      checkAllowedDiveLine(connector, diveline);

      DiveAssist diveAssist = (platformPreauthHandle != null)
        ? connector.getPlatformPreauth().getDiveAssistHandleCache().take(platformPreauthHandle)
        : null;
      // A missing or unknown handle leaves diveAssist null here, and a fresh process is launched
      // instead.
      if (diveAssist == null) diveAssist = connector.getDiveAssistLauncher().newProcess();
      DiverPlatformSession session = new DiverPlatformSession(JavaConnectorServletSession.computeMachineId(context));
      String username;
      try
      {
        // the client address is the connect id presented to the DiveLine
        username = !token.isBlank()
          ? connector.connectUserSessionToken(session, diveline, token, clientAddress, catalog, schema, diveAssist)
          : connector.connectUserSession(session, diveline, json.optString("username"), json.optString("password"),
              clientAddress, catalog, schema, diveAssist);
      }
      catch(Throwable e)
      {
        // a failed sign-in must not leave the process (the preauth's or the new one) running
        try { diveAssist.close(null, false); } catch(Throwable x) {}
        throw e;
      }
      // Registered only after a successful connect, so a failed sign-in leaves no registered
      // session behind.
      session.register(context);

      context.json(Map.of("ok", Map.of("username", username, "token", session.getId())));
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

  //------------------------------------------------------------------------------
  // The platform connects only to the DiveLines listed, one a line, in the
  // connector's servers file (allowed-divelines.txt in the config folder).
  //------------------------------------------------------------------------------
  static void checkAllowedDiveLine(JavaConnector connector, String diveline) throws Exception
  {
    Path serversPath = connector.getServersPath();
    // A null path or a missing file lets no DiveLine through. The file is read on every call, so
    // edits apply to the next request. Matching trims both sides and ignores case: a line " dl1 "
    // matches a request for "DL1".
    if (serversPath != null && Files.isRegularFile(serversPath))
    {
      for (String line : Files.readAllLines(serversPath))
      {
        if (line.trim().equalsIgnoreCase(diveline.trim())) return;
      }
    }
    throw new SafeDiError("This DiveLine is not allowed by the data connector");
  }
}
