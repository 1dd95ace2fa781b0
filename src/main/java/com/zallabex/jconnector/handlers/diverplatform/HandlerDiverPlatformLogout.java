/*
 * Ends a platform session and replies ok. A failure is logged and returned as a BugError.
 */
package com.zallabex.jconnector.handlers.diverplatform;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.servlet.DiverPlatformSession;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

//------------------------------------------------------------------------------
// Ends the platform session named by the request's X-sectoken, closing its
// DiveAssist and data.
//------------------------------------------------------------------------------
public class HandlerDiverPlatformLogout
{
  public static void process(JavaConnector connector, UserSession userSession, Context context) throws Exception
  {
    try
    {
      // A session of another kind, or none at all, skips invalidation but still gets the ok reply,
      // so repeating a logout does no harm.
      if (userSession instanceof DiverPlatformSession platformSession)
      {
        platformSession.invalidate(context);
      }
      context.json(Map.of("ok", Map.of()));
    }
    catch(Throwable e)
    {
      connector.logInternalError(context, e);
      context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
    }
  }
}
