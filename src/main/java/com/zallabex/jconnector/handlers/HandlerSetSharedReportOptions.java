/*
 * Replaces the sharing options of one report: the body's reportId and sharingOptions object are
 * wrapped in a ReportSharing and handed to Sharing.setReportOptions, and the client gets a plain
 * ok flag. The elapsed time is logged at debug level only on success; any failure is logged as an
 * internal error and returned as an error payload.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.report.ReportSharing;
import com.zallabex.jconnector.sharing.Sharing;
import com.zallabex.spectre.DiTimer;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

public class HandlerSetSharedReportOptions {
	
	public static void process( JavaConnector connector, UserSession session, Context context ) throws Exception {
		try ( DiTimer timer = new DiTimer() ) {
			JSONObject requestPayload = new JSONObject( context.body() );
			String reportId = requestPayload.getString( "reportId" );
			JSONObject sharingOptionsJson = requestPayload.getJSONObject( "sharingOptions" );
			
			Sharing.setReportOptions( session, connector, reportId, new ReportSharing( sharingOptionsJson ) );
			
			context.json( Map.of( "ok", true ) );
			timer.stop( "Posted sharing options for report " + reportId );
			JavaConnector.LOGGER.debug( timer.report() );
		} catch( Throwable e ) {
			connector.logInternalError( context, e );
			context.json( Map.of( "error", new BugError( e ).toJson( false ).toMap() ) );
		}
	}
}
