/*
 * Shared base for source tools: execute parses the argument string into a JSONObject, passes it to
 * the subclass's _execute, and turns any throwable into an error result. Static helpers add or
 * omit the "id" schema property, and resolveSourceId picks the source id, both depending on
 * whether a source id is preselected.
 */
package com.zallabex.aichat.tools;

import com.zallabex.aichat.AiChatToolExecutor;
import com.zallabex.aichat.tools.source.AiSourceAccessPolicy;
import com.zallabex.aichat.tools.source.AiSourceResolver;
import com.zallabex.diveassist.DiveAssist;

import dev.langchain4j.agent.tool.ToolExecutionRequest;
import dev.langchain4j.agent.tool.ToolSpecification;
import dev.langchain4j.invocation.InvocationContext;
import dev.langchain4j.model.chat.request.json.JsonObjectSchema;
import dev.langchain4j.service.tool.ToolExecutionResult;

import org.json.JSONObject;

abstract class SourceToolBase implements AiChatToolExecutor
{
	protected final DiveAssist _diveAssist;
	protected final AiSourceResolver _resolver;
	protected final AiSourceAccessPolicy _policy;
	/**
	 * When non-null, this id is used for every call and the "id" argument is never read.
	 */
	protected final String _forcedSourceId;

	protected SourceToolBase( DiveAssist diveAssist, AiSourceResolver resolver, AiSourceAccessPolicy policy, String forcedSourceId )
	{
		_diveAssist = diveAssist;
		_resolver = resolver;
		_policy = policy;
		_forcedSourceId = forcedSourceId;
	}

	/**
	 * Final, so subclasses only supply _execute. A null or empty argument string is treated as {},
	 * and malformed JSON throws into the catch below.
	 */
	@Override
	public final ToolExecutionResult execute( ToolExecutionRequest request, InvocationContext context )
	{
		try
		{
			String args = request.arguments();
			JSONObject obj = args == null || args.isEmpty() ? new JSONObject() : new JSONObject( args );
			return ToolExecutionResult.builder().resultText( this._execute( obj ) ).build();
		}
		catch( Throwable ex )
		{
			// Any throwable, including errors thrown by _execute, becomes an error-flagged result
			// text instead of propagating.
			return ToolExecutionResult.builder().isError( true ).resultText( "ERROR: " + errorMessage( ex ) ).build();
		}
	}

	public abstract ToolSpecification specification();

	protected abstract String _execute( JSONObject args ) throws Exception;

	/**
	 * Walks a throwable's full cause chain into one string joined by ": ", so a low-level
	 * error isn't hidden behind a generic wrapper's message. A missing message falls back to
	 * the exception's class name, and a message equal to the one just before it is skipped.
	 */
	protected static String errorMessage( Throwable ex )
	{
		StringBuilder sb = new StringBuilder();
		String lastMsg = null;

		// For example, an Exception("load failed") caused by an IOException with no message yields
		// "load failed: IOException". A repeated message is skipped only when it equals the one
		// directly before it.
		for( Throwable t = ex; t != null; t = t.getCause() )
		{
			String msg = t.getMessage();
			if( msg == null || msg.isEmpty() )
				msg = t.getClass().getSimpleName();

			if( msg.equals( lastMsg ) )
				continue;
			lastMsg = msg;

			if( sb.length() > 0 )
				sb.append( ": " );
			sb.append( msg );
		}

		return sb.toString();
	}

	/**
	 * Description of the "id" property: the resolver's own, or a generic one without a resolver.
	 */
	protected final String idDescription()
	{
		return _resolver == null ? "The source ID for the data source, as a project URL. For example project://project_name/path/to/source." : _resolver.idDescription();
	}

	protected static void addSourceIdProperty( JsonObjectSchema.Builder obj, String selectedSourceId, String selectedDescription )
	{
		// With a selected source, no "id" property is added at all.
		if( selectedSourceId == null )
			obj.addStringProperty( "id", selectedDescription );
	}

	/**
	 * Prepends "id" unless a source is selected. For example, requiredWith(null, "measures") gives
	 * ["id", "measures"], and requiredWith("x", "measures") returns the given array.
	 */
	protected static String[] requiredWith( String selectedSourceId, String ... required )
	{
		if( selectedSourceId != null )
			return required;

		String[] actual = new String[required.length + 1];
		actual[0] = "id";
		System.arraycopy( required, 0, actual, 1, required.length );
		return actual;
	}

	protected String resolveSourceId( JSONObject args ) throws Exception
	{
		// The forced id wins even when the arguments contain their own "id".
		if( _forcedSourceId != null )
			return _forcedSourceId;

		Object obj = args.opt( "id" );
		// A missing "id" or one of a non-string type, such as a number, is rejected with an
		// exception.
		if( !(obj instanceof String) )
			throw new Exception( "Missing or invalid parameter id - expected string" );

		return (String) obj;
	}
}
