/*
 * Searches the rows of the current analysis table for a text query and returns every match as
 * JSON. Requests naming a providerId are handed to the connector's data-provider delegation
 * instead. Otherwise the compiled analysis of the request is composed and only a table result is
 * searched, while a chart raises an error.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.analysis.compile.CompiledAnalysis;
import com.zallabex.analysis.compose.ComposableAnalysis;
import com.zallabex.analysis.compose.ComposedAnalysis;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.util.SafeDiError;
import com.zallabex.spectre.DiTimer;
import com.zallabex.springboard.compose.table.ComposedTableFile;
import com.zallabex.springboard.tools.table.TableFind;
import com.zallabex.springboard.tools.table.TableFindOptions;
import com.zallabex.springboard.tools.table.TableFindResult;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HandlerTableFind {
	
	public static void process( JavaConnector connector, UserSession session, Context context ) throws Exception {
		try ( DiTimer timer = new DiTimer() ) {
			JSONObject requestPayload = new JSONObject( context.body() );
			if( requestPayload.has( "providerId" ) ) {
				// The provider id argument is null here, unlike the source-info preview handler,
				// which passes the id it read.
				connector.delegateDataProviderRequest( context, requestPayload, null );
				return;
			}
			String query = requestPayload.getString( "text" );
			
			// Build the analysis table
			CompiledAnalysis compiled = connector.getRequiredCompiledAnalysis( context );
			ComposedAnalysis composedAnalysis = new ComposableAnalysis( compiled ).compose();
			if( !( composedAnalysis.composedFile instanceof ComposedTableFile ) ) {
				throw new SafeDiError( "Find not supported in charts" );
			}
			ComposedTableFile composedTable = (ComposedTableFile) composedAnalysis.composedFile;
			// Default find options are used; the body only supplies the text.
			List<TableFindResult> foundRows = TableFind.findRows( composedTable.table, query, new TableFindOptions() );
			List<Map<String, Object>> result = new ArrayList<>();
			// Row order from findRows is kept, and no match gives an empty ok list.
			for( TableFindResult row : foundRows ) {
				result.add( row.toJson().toMap() );
			}
			context.json( Map.of( "ok", result ) );
		} catch( Throwable e ) {
			connector.logInternalError( context, e );
			context.json( Map.of( "error", new BugError( e ).toJson( false ).toMap() ) );
		}
	}
}
