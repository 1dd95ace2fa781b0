/*
 * Stops sharing the report of the current analysis session. The report root unshares it with its
 * table file and returns a source, then an optional new name and description from the body are
 * applied and the report is saved. The report and table file are stored back into the session
 * before it is saved, and the reply matches the share handler's shape.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.report.Report;
import com.zallabex.jconnector.session.Session;
import com.zallabex.jconnector.source.Source;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

public class HandlerUnshareReport {
	
	public static void process( JavaConnector connector, UserSession session, Context context ) throws Exception {
		try {
			JSONObject requestPayload = new JSONObject( context.body() );
			String newReportName = requestPayload.optString( "name", null );
			String newReportDescription = requestPayload.optString( "description", null );
			
			Session reportSession = Session.load( session, connector );
			AnalysisTableGrammar.AnalysisTableFile tableFile = reportSession.getTableFile( session );
			Report report = reportSession.getReport( session );
			String reportId = report.getId();
			
			// Unshare the report
			Source source = session.getReportRoot().unshareReport( reportId, report, tableFile, session );
			if( newReportName != null ) {
				report.setName( newReportName );
			}
			// Unlike sharing, a missing description keeps the current one.
			if( newReportDescription != null ) {
				report.setDescription( newReportDescription );
			}
			report.save();
			reportSession.setReport( report );
			reportSession.setTableFile( session, tableFile, true );
			reportSession.save( session );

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
