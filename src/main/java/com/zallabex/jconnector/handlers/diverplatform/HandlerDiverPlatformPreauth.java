/*
 * Answers the first step of platform sign-in. After the same allowed-DiveLine check that
 * platform-auth makes, it passes the DiveLine, client address, user name and any earlier preauth
 * handle to the connector's platform preauth. It returns that call's result under "ok". DiErrors
 * are returned as they stand; other failures are logged and wrapped in a BugError.
 */
package com.zallabex.jconnector.handlers.diverplatform;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

//------------------------------------------------------------------------------
// Platform side of provider-preauth: asks the DiveLine which authentication the
// user needs, keeping the DiveAssist process for platform-auth under the
// returned "platformPreauthHandle".
// Body: { diveline, username?, platformPreauthHandle?, clientAddress? }
//------------------------------------------------------------------------------
public class HandlerDiverPlatformPreauth
{
  public static void process(JavaConnector connector, UserSession userSession, Context context) throws Exception
  {
    try
    {
      JSONObject json = new JSONObject(context.body());
      String diveline = json.getString("diveline");
      // A missing username is passed on as "".
      String username = json.optString("username", "");
      String platformPreauthHandle = json.optString("platformPreauthHandle", null);
      String clientAddress = json.optString("clientAddress", context.req().getRemoteAddr());

      // Runs before preauthDiveLine, so a refused DiveLine is never contacted.
      HandlerDiverPlatformAuth.checkAllowedDiveLine(connector, diveline);

      context.json(Map.of("ok", connector.getPlatformPreauth().preauthDiveLine(diveline, clientAddress, username, platformPreauthHandle)));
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
