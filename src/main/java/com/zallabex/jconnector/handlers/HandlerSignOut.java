/*
 * Signs the user out of the account root and replies with an ok flag. When not running as the
 * desktop app, it also invalidates the servlet session tied to the request, if one exists.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.servlet.JavaConnectorServletSession;
import com.zallabex.jconnector.servlet.NavoWebSession;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

public class HandlerSignOut {
	
	public static void process( JavaConnector connector, UserSession session, Context context ) throws Exception {
		try {
			session.getAccountRoot().signOut();
			// In the desktop app only the account sign-out is done.
			if( !connector.isDesktopApp() ) {
				JavaConnectorServletSession servletSession = NavoWebSession.getSession( context );
				if( servletSession != null ) {
					servletSession.invalidate( context );
				}
			}
			
			context.json( Map.of( "ok", true ) );
		} catch( Throwable e ) {
			connector.logInternalError( context, e );
			context.json( Map.of( "error", new BugError( e ).toJson( false ).toMap() ) );
		}
	}
}
