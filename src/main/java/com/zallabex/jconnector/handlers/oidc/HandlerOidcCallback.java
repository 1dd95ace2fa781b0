/*
 * Finishes the browser leg of an OIDC sign-in. The state parameter finds the session that
 * oidc-start created. The IdP's error, a missing code or a failed token exchange is recorded with
 * completeWithError; otherwise the id token is recorded with completeWithToken, so oidc-poll
 * learns the outcome from the session. The browser only ever gets an HTML page, never JSON.
 */
package com.zallabex.jconnector.handlers.oidc;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.oidc.OidcClient;
import com.zallabex.jconnector.oidc.OidcSession;
import com.zallabex.util.DIUtil;

import io.javalin.http.Context;
import io.javalin.http.HttpStatus;

//------------------------------------------------------------------------------
// The IdP's redirect back to this server (GET /oauth2reply/oidc?code=..&state=..).
// Exchanges the code for the id token and completes the matching OIDC session,
// which oidc-poll then hands over; the browser gets a short page.
//------------------------------------------------------------------------------
public class HandlerOidcCallback
{
  public static void process(JavaConnector connector, UserSession userSession, Context context) throws Exception
  {
    String state = context.queryParam("state");
    OidcSession session = (state != null) ? connector.getPlatformPreauth().getOidcSessionStore().findByState(state) : null;
    if (session == null)
    {
      // An unknown state changes no session and gets status 400.
      context.status(HttpStatus.BAD_REQUEST).html(page("This sign-in request is unknown or has expired. Please try again."));
      return;
    }

    String error = context.queryParam("error");
    String code = context.queryParam("code");
    if (error != null || code == null)
    {
      String description = context.queryParam("error_description");
      // The most specific text wins: error_description first, then error, then a fixed message.
      session.completeWithError(description != null ? description : (error != null ? error : "no authorization code"));
    }
    else
    {
      try
      {
        session.completeWithToken(OidcClient.exchangeCodeForIdToken(session, OidcClient.discover(session.getSettings()), code));
      }
      catch(Throwable e)
      {
        connector.logInternalError(context, e);
        // An exception without a message falls back to its class name, e.g. "IOException".
        session.completeWithError(e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName());
      }
    }

    if (session.getError() != null)
    {
      context.html(page("Sign-in failed: " + session.getError()));
    }
    else
    {
      context.html(page("Sign-in complete. You can close this window."));
    }
  }

  private static String page(String message)
  {
    return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Sign-in</title></head><body><p>"
      + DIUtil.encodeXMLBody(message) + "</p></body></html>";
  }
}
