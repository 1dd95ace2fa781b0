/*
 * Runs one AI source tool directly on a source named in the request and returns its text result.
 * The body's tool name picks one of five tool classes, each built from the session's DiveAssist, a
 * resolver and access policy wrapping the source, and the source name. The args object becomes the
 * tool call's JSON arguments. DiError failures are returned as error payloads without being
 * logged, while any other throwable is logged first.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.aichat.AiChatToolExecutor;
import com.zallabex.aichat.tools.SourceFieldDescriptionTool;
import com.zallabex.aichat.tools.SourceFindValuesTool;
import com.zallabex.aichat.tools.SourceInfoTool;
import com.zallabex.aichat.tools.SourceProfileTool;
import com.zallabex.aichat.tools.SourceQueryTool;
import com.zallabex.diveassist.DiveAssist;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.ai.source.NavoAiSource;
import com.zallabex.jconnector.ai.source.NavoAiSourceAccessPolicy;
import com.zallabex.jconnector.ai.source.NavoAiSourceResolver;
import com.zallabex.jconnector.source.Source;
import com.zallabex.jconnector.source.SourceId;
import com.zallabex.jconnector.util.SafeDiError;
import com.zallabex.spectre.DiTimer;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import dev.langchain4j.agent.tool.ToolExecutionRequest;
import dev.langchain4j.service.tool.ToolExecutionResult;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

public class HandlerSourceTool {
	
	public static void process( JavaConnector connector, UserSession session, Context context ) throws Exception {
		try ( DiTimer timer = new DiTimer() ) {
			JSONObject requestPayload = new JSONObject( context.body() );
			String toolName = requestPayload.getString( "tool" );
			// Missing args become an empty object, so the tool receives "{}" rather than null
			// arguments.
			JSONObject argsJson = requestPayload.optJSONObject( "args" );
			if( argsJson == null ) {
				argsJson = new JSONObject();
			}
			
			// Gather the source info
			SourceId sourceId = SourceId.fromJson( requestPayload.getJSONObject( "sourceId" ) );
			Source source = session.getSourceRoot().getSourceById( session, sourceId );
			
			// Gather the tool info
			DiveAssist diveAssist = session.getDiveAssist();
			// The resolver and the access policy are both built around the requested source.
			NavoAiSource aiSource = new NavoAiSource( source, diveAssist );
			NavoAiSourceResolver aiSourceResolver = new NavoAiSourceResolver( aiSource );
			NavoAiSourceAccessPolicy aiSourcePolicy = new NavoAiSourceAccessPolicy( source );
			String sourceName = source.getName();
			
			// Construct the tool as appropriate and prepare the inputs
			AiChatToolExecutor toolExecutor;
			// Matching is exact and case-sensitive; for example "Source_Query" falls to the
			// default branch and fails.
			switch( toolName ) {
				case "source_query":
					toolExecutor = new SourceQueryTool( diveAssist, aiSourceResolver, aiSourcePolicy, sourceName );
					break;
				case "source_info":
					toolExecutor = new SourceInfoTool( diveAssist, aiSourceResolver, aiSourcePolicy, sourceName );
					break;
				case "source_profile":
					toolExecutor = new SourceProfileTool( diveAssist, aiSourceResolver, aiSourcePolicy, sourceName );
					break;
				case "source_find_values":
					toolExecutor = new SourceFindValuesTool( diveAssist, aiSourceResolver, aiSourcePolicy, sourceName );
					break;
				case "source_field_description":
					toolExecutor = new SourceFieldDescriptionTool( diveAssist, aiSourceResolver, aiSourcePolicy, sourceName );
					break;
				default:
					// This is thrown inside the try, so it reaches one of the catches below and
					// becomes an error payload rather than escaping the handler.
					throw new SafeDiError( "Unknown source tool: " + toolName );
			}
			// The request's name repeats the tool name from the body, and its arguments are the
			// args object serialised to a JSON string.
			ToolExecutionRequest request = ToolExecutionRequest.builder().name( toolName ).arguments( argsJson.toString() ).build();
			
			// Actually call the tool
			ToolExecutionResult result = toolExecutor.execute( request, null );
			
			// A failure the tool reports still comes back under ok, with isError set, rather than
			// as an error payload.
			JSONObject payload = new JSONObject().put( "result", result.resultText() ).put( "isError", result.isError() );
			context.json( Map.of( "ok", payload.toMap() ) );
			timer.stop( "Source tool: " + toolName );
			JavaConnector.LOGGER.debug( timer.report() );
		} catch( DiError e ) {
			context.json( Map.of( "error", e.toJson( false ).toMap() ) );
		} catch( Throwable e ) {
			connector.logInternalError( context, e );
			context.json( Map.of( "error", new BugError( e ).toJson( false ).toMap() ) );
		}
	}
}
