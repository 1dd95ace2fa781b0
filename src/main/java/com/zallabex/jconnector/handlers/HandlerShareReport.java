/*
 * Shares the report of the current analysis session. It loads the session, applies an optional new
 * name and the description from the body, and asks the report root to share the report with its
 * table file and optional sharing options. The table file is then stored back and the session
 * saved. The reply carries the session, the source returned by sharing and the table file's SDL as
 * JSON.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.report.Report;
import com.zallabex.jconnector.report.ReportSharing;
import com.zallabex.jconnector.session.Session;
import com.zallabex.jconnector.source.Source;
import com.zallabex.jconnector.usage.CurrentUsageSession;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

public class HandlerShareReport {
	
	public static void process( JavaConnector connector, UserSession session, Context context ) throws Exception {
		try {
			JSONObject requestPayload = new JSONObject( context.body() );
			// Both default to null when absent; a null name keeps the current name, but the
			// description is passed on as is, null included.
			String newReportName = requestPayload.optString( "name", null );
			String newReportDescription = requestPayload.optString( "description", null );
			JSONObject sharingOptionsJson = requestPayload.optJSONObject( "sharingOptions" );
			// No sharingOptions object means null sharing is passed to shareReport.
			ReportSharing sharing = sharingOptionsJson == null ? null : new ReportSharing( sharingOptionsJson );
			
			Session reportSession = Session.load( session, connector );
			AnalysisTableGrammar.AnalysisTableFile tableFile = reportSession.getTableFile( session );
			Report report = reportSession.getReport( session );
			if( newReportName != null ) {
				report.setName( newReportName );
			}
			report.setDescription( newReportDescription );
			
			Source source = session.getReportRoot().shareReport( report, tableFile, sharing, session );
			reportSession.setTableFile( session, tableFile, true );
			reportSession.save( session );
			CurrentUsageSession usageSession = session.getUsageSession();
			// The report count is recorded only when a usage session exists.
			if( usageSession != null ) {
				usageSession.put( "report.count", session.getReportRoot().getReports().size() );
			}
			context.json(
					Map.of(
							"ok", Map.of(
									"sessionInfo", reportSession.toJson().toMap(),
									"sourceInfo", source.toJson().toMap(),
									"tableFile", tableFile.getSdl().toJson().toMap()
									)
							)
					);
		} catch( Throwable e ) {
			connector.logInternalError( context, e );
			context.json( Map.of( "error", new BugError( e ).toJson( false ).toMap() ) );
		}
	}
}
