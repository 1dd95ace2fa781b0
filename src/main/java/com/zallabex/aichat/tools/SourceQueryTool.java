/*
 * Exposes a chat tool that takes a batch of JSON query specs, compiles each into a dive request
 * against its data source, runs them, and returns formatted tables. The static specification
 * methods build the JSON schema the model fills in. _execute works in passes. It first validates
 * each spec, caching access level and source context per source id, and compiles the specs that
 * pass. It then runs every compiled request in one shared batch, and after that runs a second,
 * best-effort batch of filter diagnostics for filtered queries that matched nothing. A failure in
 * one spec becomes that spec's error text and does not stop the others.
 */
package com.zallabex.aichat.tools;

import com.zallabex.aichat.tools.query.SourceQueryDiveBuilder;
import com.zallabex.aichat.tools.source.AiDataAccess;
import com.zallabex.aichat.tools.source.AiSource;
import com.zallabex.aichat.tools.source.AiSourceAccessPolicy;
import com.zallabex.aichat.tools.source.AiSourceResolver;
import com.zallabex.aichat.util.ToolArgUtils;
import com.zallabex.diveassist.DiveAssist;
import com.zallabex.diveassist.DiveBatch;
import com.zallabex.diveassist.DiveResult;
import com.zallabex.spectre.grammars.DiveGrammar;

import dev.langchain4j.agent.tool.ToolSpecification;
import dev.langchain4j.model.chat.request.json.JsonAnyOfSchema;
import dev.langchain4j.model.chat.request.json.JsonArraySchema;
import dev.langchain4j.model.chat.request.json.JsonBooleanSchema;
import dev.langchain4j.model.chat.request.json.JsonNumberSchema;
import dev.langchain4j.model.chat.request.json.JsonObjectSchema;
import dev.langchain4j.model.chat.request.json.JsonStringSchema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class SourceQueryTool extends SourceToolBase
{
	public static final String TOOL_NAME = "source_query";
	/**
	 * Used both to reject oversized calls in _execute and, through formatted(), in the tool
	 * description text the model reads.
	 */
	public static final int MAX_BATCH_SIZE = 10;

	/**
	 * Per-source values cached for one call, so a source id shared by several specs is resolved
	 * only once.
	 */
	private record SourceContext( String calendarName, DiveGrammar.InlineCplan cplan, String referencePath ) { }

	public SourceQueryTool( DiveAssist diveAssist, AiSourceResolver resolver, AiSourceAccessPolicy policy )
	{
		// A null forced id keeps "id" in the schema and makes resolveSourceId read it from each
		// spec.
		this( diveAssist, resolver, policy, null );
	}

	/**
	 * A non-null forcedSourceId removes "id" from the schema, and resolveSourceId returns it for
	 * every spec.
	 */
	public SourceQueryTool( DiveAssist diveAssist, AiSourceResolver resolver, AiSourceAccessPolicy policy, String forcedSourceId )
	{
		super( diveAssist, resolver, policy, forcedSourceId );
	}

	public ToolSpecification specification()
	{
		// Combines this instance's forced id with the resolver's own id description.
		return specification( super._forcedSourceId, this.idDescription() );
	}

	/** A static specification that takes a pre-selected global source instance. */
	public static ToolSpecification specification( String selectedSourceId )
	{
		// Uses the same generic id description that idDescription falls back to when there is no
		// resolver.
		return specification( selectedSourceId, "The source ID for the data source, as a project URL. For example project://project_name/path/to/source." );
	}

	/**
	 * Builds the schema from the inside out: filter values, filters, measure variants and sort
	 * entries feed one query object, which becomes the item type of the required "queries" array.
	 * A non-null selectedSourceId leaves out the "id" property and drops it from the required
	 * list.
	 */
	public static ToolSpecification specification( String selectedSourceId, String idDescription )
	{
		// Item alternative for "rows" next to a plain dimension name string.
		JsonObjectSchema dimensionSpec = JsonObjectSchema.builder()
				.addStringProperty( "dim", "Dimension name." )
				.addStringProperty( "period", "Roll a date dimension up to this grain: day, weekday, month, quarter, or year." )
				.required( "dim" )
				.build();

		// A date dimension's filter value is a structured {"date": "YYYY-MM-DD"} object;
		// a plain string is only meant for actual string-valued dimensions/measures.
		JsonObjectSchema dateValue = JsonObjectSchema.builder()
				.addStringProperty( "date", "ISO 8601 date, e.g. \"2023-01-01\"." )
				.required( "date" )
				.build();

		// One shared value union that every comparator in the filter schema reuses, singly or as
		// array items.
		JsonAnyOfSchema filterValue = JsonAnyOfSchema.builder()
				.description( "Value to compare against. Use {\"date\":\"YYYY-MM-DD\"} for a date dimension -- not a plain string, which is only for actual string-valued dimensions/measures." )
				.anyOf(
						JsonStringSchema.builder().build(),
						JsonNumberSchema.builder().build(),
						JsonBooleanSchema.builder().build(),
						dateValue
				)
				.build();

		// The schema marks no comparator as required, so the "exactly one comparator" rule stated
		// in the "filters" description is not enforced by the schema itself.
		JsonObjectSchema filter = JsonObjectSchema.builder()
				.addStringProperty( "dim", "Dimension to filter on (mutually exclusive with measure)." )
				.addStringProperty( "measure", "Named measure to filter on (mutually exclusive with dim)." )
				.addProperty( "in", JsonArraySchema.builder().items( filterValue ).description( "Match any of these values." ).build() )
				.addProperty( "not_in", JsonArraySchema.builder().items( filterValue ).description( "Exclude these values." ).build() )
				.addProperty( "between", JsonArraySchema.builder().items( filterValue ).description( "[low, high], inclusive." ).build() )
				.addStringProperty( "like", "Substring to search for (dimension filters only)." )
				.addProperty( "gt", filterValue )
				.addProperty( "gte", filterValue )
				.addProperty( "lt", filterValue )
				.addProperty( "lte", filterValue )
				.addProperty( "eq", filterValue )
				.build();

		// How "rank" is written: a boolean (true = descending), or an object that states
		// the direction explicitly.
		JsonAnyOfSchema rankSpec = JsonAnyOfSchema.builder()
				.description( "Rank rows by this column's value (ties do not share a rank). true for descending (highest = rank 1), or {\"dir\":\"asc\"|\"desc\"} to choose direction explicitly." )
				.anyOf(
						JsonBooleanSchema.builder().build(),
						JsonObjectSchema.builder()
								.addStringProperty( "dir", "asc or desc. Defaults to desc." )
								.build()
				)
				.build();

		// One alternative of the measures array: an ad-hoc aggregation over a raw column,
		// optionally with conditional aggregation, percent-of-total and/or rank on top.
		JsonObjectSchema aggregateMeasure = JsonObjectSchema.builder()
				.addStringProperty( "agg", "Ad-hoc aggregation: sum, avg, min, max, count, distinct, or median."
				)
				.addStringProperty( "of", "Column to aggregate. Required for all aggregations except count. Must be a raw column -- a dimension, or a measure that is just a column of the data -- not a derived measure defined by its own expression (e.g. a ratio); to use a derived measure's value, reference it directly as a plain string in \"measures\" instead." )
				.addProperty( "where", JsonArraySchema.builder().items( filter ).description( "Extra filters applied only inside this one measure's aggregation (conditional aggregation), independent of the top-level \"filters\"." ).build() )
				.addBooleanProperty( "percent_of_total", "This measure's value as a percent (0-100) of the same aggregation recomputed over the whole filtered result set, ignoring \"rows\" grouping." )
				.addProperty( "rank", rankSpec )
				.addStringProperty( "as", "Alias for this column in the result. Defaults to \"<agg>_<of>\", plus a suffix per option used (e.g. \"_pct\", \"_rank\")." )
				.required( "agg" )
				.build();

		// One alternative of the measures array: a reference to an existing named measure/calc,
		// optionally with conditional aggregation, percent-of-total and/or rank layered on top of it.
		JsonObjectSchema namedMeasure = JsonObjectSchema.builder()
				.addStringProperty( "measure", "Named measure/calc to compute options on top of." )
				.addProperty( "where", JsonArraySchema.builder().items( filter ).description( "Extra filters applied only inside this one measure's aggregation (conditional aggregation), independent of the top-level \"filters\"." ).build() )
				.addBooleanProperty( "percent_of_total", "This measure's value as a percent (0-100) of the same measure recomputed over the whole filtered result set, ignoring \"rows\" grouping." )
				.addProperty( "rank", rankSpec )
				.addStringProperty( "as", "Alias for this column in the result. Required if none of \"where\", \"percent_of_total\", \"rank\" changes the value (can't reuse the measure's own name)." )
				.required( "measure" )
				.build();

		// Sort entries name an alias of a rows or measures column, not a raw dimension.
		JsonObjectSchema sortSpec = JsonObjectSchema.builder()
				.addStringProperty( "by", "Alias of a rows/measures column to sort by." )
				.addStringProperty( "dir", "asc or desc. Defaults to asc." )
				.required( "by" )
				.build();

		// Kept as a Builder so the optional "id" property can be added before the shared
		// properties are chained on.
		JsonObjectSchema.Builder query = JsonObjectSchema.builder();

		addSourceIdProperty( query, selectedSourceId, idDescription );

		// The required list comes from requiredWith: with no selected source it is ["id",
		// "measures"], with one it is just ["measures"].
		query.addStringProperty( "label", "Optional label to help you match this query's result back to your own request when running several queries in one call." )
				.addProperty( "rows", JsonArraySchema.builder()
						.items( JsonAnyOfSchema.builder().anyOf( JsonStringSchema.builder().build(), dimensionSpec ).build() )
						.description( "Dimensions to group by. A plain dimension name, or {\"dim\":..., \"period\":\"day\"|\"weekday\"|\"month\"|\"quarter\"|\"year\"} to roll a date dimension up." )
						.build() )
				.addProperty( "measures", JsonArraySchema.builder()
						.items( JsonAnyOfSchema.builder()
								.anyOf(
										JsonStringSchema.builder().build(),
										aggregateMeasure,
										namedMeasure
								)
								.build() )
						.description( "At least one required. A named measure/calc, given as a plain string, returns its own declared value as-is. An ad-hoc {\"agg\":..., \"of\":...} aggregation lets you pick the aggregation type yourself over a raw column -- a dimension, or a measure that is just a column of the data -- but not over a derived measure defined by its own expression. {\"measure\":..., ...} applies \"where\", \"percent_of_total\", and/or \"rank\" on top of a named measure's own declared value." )
						.build() )
				.addProperty( "filters", JsonArraySchema.builder().items( filter ).description( "Conditions applied to the whole query. Each entry has exactly one comparator: in, not_in, between, like, gt, gte, lt, lte, eq." ).build() )
				.addProperty( "sort", JsonArraySchema.builder().items( sortSpec ).description( "Sort order, referencing rows/measures aliases." ).build() )
				.addIntegerProperty( "limit", "Max rows to return (default 50, max 500)." )
				.addIntegerProperty( "offset", "Row offset, for paging through results beyond limit." )
				.addBooleanProperty( "totals_row", "If true, appends one extra row with each measure recomputed over the whole filtered result set, ignoring \"rows\" grouping." )
				.required( requiredWith( selectedSourceId, "measures" ) );

		JsonObjectSchema querySpec = query.build();

		// The description names the source_info and source_find_values tools and MAX_BATCH_SIZE
		// through formatted(), so the text reads "up to 10 queries" while the constant is 10.
		return ToolSpecification.builder()
				.name( TOOL_NAME )
				.description( """
						Runs one or more read-only, aggregated queries directly against data sources (each a Measure
						Factory project, .cplan, .cbase, .flow, or .dive) -- independent of whatever is
						currently displayed on the page. Does not read or change the current window; use
						the view tools for that. Use %s first to see available dimensions
						and measures. Always reports the true total row count even when results are
						truncated by limit. Accepts up to %d queries per call -- batch related queries
						together in one call instead of calling this tool repeatedly.

						An "eq"/"in" filter value that doesn't exactly match anything in the data does not error --
						it silently filters out every record, which can produce a plausible-looking result (often a
						measure of 0) instead of an obvious failure. Before filtering a dimension to an entity name,
						category, or other value you're inferring rather than quoting verbatim from a prior tool
						result, call %s to confirm its exact form in the data first.
						""".formatted( "source_info", MAX_BATCH_SIZE, "source_find_values" ) )
				.parameters( JsonObjectSchema.builder()
						.addProperty( "queries", JsonArraySchema.builder().items( querySpec ).description( "One or more query specs to run. Each is independent, with its own source id, rows, measures, filters, etc." ).build() )
						.required( "queries" )
						.build() )
				.build();
	}

	/**
	 * Each spec's result text ends up in outputs[i], either directly as an error or message, or as
	 * tables[i] plus an optional empty-result note. The specs are then joined in their original
	 * order.
	 */
	@Override
	protected String _execute( JSONObject args ) throws Exception
	{
		// optJSONArray gives null both when "queries" is absent and when it is not an array, so
		// both cases fall into the check below.
		JSONArray queries = args.optJSONArray( "queries" );
		
		if( queries == null || queries.length() == 0 )
			throw new Exception( "Missing parameter queries - expected a non-empty array of query specs" );

		// An oversized batch rejects the whole call instead of running the first MAX_BATCH_SIZE
		// specs; execute turns the thrown exception into an error result.
		if( queries.length() > MAX_BATCH_SIZE )
			throw new Exception( "Too many queries (" + queries.length() + ") in one call - max " + MAX_BATCH_SIZE + ". Split into multiple calls instead." );

		int n = queries.length();

		// Parallel arrays indexed by spec position. A non-null outputs entry means that spec's
		// text is final. tables holds a formatted table until the merge pass appends any
		// empty-result note.
		String[] labels = new String[n];
		String[] outputs = new String[n];
		String[] tables = new String[n];
		boolean[] matchedNothing = new boolean[n];
		// These two caches are keyed by source id and shared across all specs in this call.
		Map<String,AiDataAccess> accessBySource = new HashMap<>();
		Map<String,SourceContext> contextBySource = new HashMap<>();
		// These maps are keyed by spec index and are filled only for specs that compiled and were
		// added to the batch.
		Map<Integer,String> sourceIds = new HashMap<>();
		Map<Integer,String> referencePaths = new HashMap<>();
		Map<Integer,SourceQueryDiveBuilder.Compiled> compiledQueries = new HashMap<>();
		Map<Integer,SourceQueryDiveBuilder.FilterDiagnostics> diagDescs = new HashMap<>();

		// Batch position -> index of the query spec it came from.
		List<DiveGrammar.DiveRequest> batchRequests = new ArrayList<>();
		// Needed because rejected specs leave gaps. For example, if spec 0 fails and spec 1
		// compiles, batch position 0 maps to spec index 1.
		List<Integer> batchQueryIndices = new ArrayList<>();

		for( int i = 0; i < n; i++ )
		{
			Object queryObj = queries.get( i );

			// A non-object entry gets an error and no label, and it is never batched.
			if( !(queryObj instanceof JSONObject spec) )
			{
				outputs[i] = "ERROR: Invalid query spec - expected an object";
				continue;
			}

			// Read before the try so the header can still show the label when this spec fails
			// later on.
			labels[i] = spec.optString( "label", null );

			try
			{
				String sourceId = this.resolveSourceId( spec );
				AiDataAccess dataAccess = accessBySource.get( sourceId );
				if( dataAccess == null )
				{
					// The policy is asked once per distinct source id, and the answer is cached
					// for later specs.
					dataAccess = _policy.desiredAccessLevel( sourceId );
					accessBySource.put( sourceId, dataAccess );
				}

				// Metadata-only sources get a plain message rather than an "ERROR:" line, and the
				// source is not resolved.
				if( !dataAccess.atLeast( AiDataAccess.ALL ) )
				{
					outputs[i] = "This data source is only available at metadata level; source_query cannot return row data for it.";
					continue;
				}

				SourceContext sourceContext = contextBySource.get( sourceId );
				if( sourceContext == null )
				{
					// Resolution happens only after the access check passes, and only on the first
					// spec for this source.
					AiSource source = _resolver.resolve( sourceId );
					sourceContext = new SourceContext(
							source.resolveCalendarName( _policy.calendarOverride( sourceId ) ),
							source.resolveCplan(),
							source.referencePath() );
					contextBySource.put( sourceId, sourceContext );
				}

				// Calc names and dimension column types are fetched only when the builder says
				// this spec needs them. Each of these calls, compile and buildFilterDiagnostics
				// receives its own clone() of the cached cplan rather than the cached instance.
				Set<String> calcNames = SourceQueryDiveBuilder.needsCalcNames( spec ) ? SourceQueryDiveBuilder.fetchCalcNames( _diveAssist, sourceContext.referencePath(), sourceContext.cplan().clone() ) : null;

				var dimColumnTypes = SourceQueryDiveBuilder.needsDimensionColumnTypes( spec ) ? SourceQueryDiveBuilder.fetchDimensionColumnTypes( _diveAssist, sourceContext.referencePath(), sourceContext.cplan().clone() ) : null;

				SourceQueryDiveBuilder.Compiled compiled = SourceQueryDiveBuilder.compile( sourceContext.cplan().clone(), spec, calcNames, dimColumnTypes, sourceContext.calendarName() );
				// The request targets the source's reference path and carries the compiled dive.
				DiveGrammar.DiveRequest request = new DiveGrammar.DiveRequest( sourceContext.referencePath() );
				request.setDive( compiled.dive() );
				batchRequests.add( request );
				// Added right after the request so batch positions and spec indices stay aligned.
				batchQueryIndices.add( i );
				sourceIds.put( i, sourceId );
				referencePaths.put( i, sourceContext.referencePath() );
				compiledQueries.put( i, compiled );

				// Diagnostics are prepared now while the source context is at hand, but they run
				// only later, and only if this query matches nothing. Null means there is nothing
				// to prepare.
				SourceQueryDiveBuilder.FilterDiagnostics diag = SourceQueryDiveBuilder.buildFilterDiagnostics( sourceContext.cplan().clone(), spec, dimColumnTypes );
				if( diag != null )
					diagDescs.put( i, diag );
			}
			catch( Throwable ex )
			{
				// Any failure while resolving, fetching or compiling becomes this spec's error,
				// and the loop moves on to the next spec.
				outputs[i] = "ERROR: " + errorMessage(ex);
			}
		}

		// Execute every compiled query in one flat batch, regardless of which source each
		// targets, and map each result back to its query spec through its batch index.
		if( !batchRequests.isEmpty() )
		{
			// All compiled requests go into a single batch, whatever source each one targets, and
			// try-with-resources closes it.
			try( DiveBatch batch = _diveAssist.openDiveBatch( batchRequests ) )
			{
				DiveBatch.DiveBatchResult r;

				// next() returning null ends the loop.
				while( (r = batch.next()) != null )
				{
					// r.index is the batch position, and it is mapped back to the spec index here.
					int origIndex = batchQueryIndices.get( r.index );

					if( r.error != null )
					{
						outputs[origIndex] = "ERROR: " + errorMessage(r.error);
					}
					else
					{
						try( DiveResult result = r.result )
						{
							// Access is checked again from the result itself, so a result below
							// ALL still yields the metadata-only message.
							AiDataAccess dataAccess = AiDataAccess.fromDiveResult( result );
							if( !dataAccess.atLeast( AiDataAccess.ALL ) )
							{
								outputs[origIndex] = "This data source is only available at metadata level; source_query cannot return row data for it.";
							}
							else
							{
								// The cast holds because only object specs were batched. A missing
								// or empty "filters" array counts as no filters.
								boolean queryHasFilters = ToolArgUtils.optNonEmptyArray( (JSONObject) queries.get( origIndex ), "filters" ) != null;

								SourceQueryDiveBuilder.Compiled compiled = compiledQueries.get( origIndex );

								tables[origIndex] = DiveResultFormatting.formatTable( sourceIds.get( origIndex ), result, compiled );
								// The truncation note goes only on tables that matched something.
								// Empty tables get their note in the merge pass instead.
								matchedNothing[origIndex] = DiveResultFormatting.matchedNothing( result, compiled, queryHasFilters );
								if( !matchedNothing[origIndex] )
									tables[origIndex] += DiveResultFormatting.truncationNote( result, compiled );
							}
						}
						catch( Throwable ex )
						{
							outputs[origIndex] = "ERROR: " + errorMessage(ex);
						}
					}
				}
			}
			catch( Throwable ex )
			{
				// If opening or iterating the batch fails, every batched spec whose outputs entry
				// is still null gets this error. That includes a spec whose table was already
				// formatted, since the table is only copied into outputs later.
				for( int bi = 0; bi < batchRequests.size(); bi++ )
				{
					int origIndex = batchQueryIndices.get( bi );
					if( outputs[origIndex] == null )
						outputs[origIndex] = "ERROR: " + errorMessage(ex);
				}
			}
		}

		// A second, best-effort batch of filter diagnostics, run only for queries that came
		// back empty and have diagnostics prepared for them.
		List<DiveGrammar.DiveRequest> diagRequests = new ArrayList<>();
		List<Integer> diagQueryIndices = new ArrayList<>();

		for( int i = 0; i < n; i++ )
		{
			// Diagnostics run only for specs with no error or message, an empty match, and a
			// prepared diagnostics dive.
			if( outputs[i] != null || !matchedNothing[i] || !diagDescs.containsKey( i ) )
				continue;

			DiveGrammar.DiveRequest request = new DiveGrammar.DiveRequest( referencePaths.get( i ) );
			request.setDive( diagDescs.get( i ).dive() );
			diagRequests.add( request );
			diagQueryIndices.add( i );
		}

		// Only diagnostics that succeeded land here. A spec without an entry falls back to the
		// generic note.
		Map<Integer,String> emptyMatchNotes = new HashMap<>();
		if( !diagRequests.isEmpty() )
		{
			try( DiveBatch batch = _diveAssist.openDiveBatch( diagRequests ) )
			{
				DiveBatch.DiveBatchResult r;

				while( (r = batch.next()) != null )
				{
					int origIndex = diagQueryIndices.get( r.index );

					// A failed diagnostics request is skipped, and the original query result is
					// left as it is.
					if( r.error != null )
						continue;

					try( DiveResult result = r.result )
					{
						emptyMatchNotes.put( origIndex, DiveResultFormatting.formatFilterDiagnostics( result, diagDescs.get( origIndex ) ) );
					}
					catch( Throwable ex )
					{
						// best-effort only; never let a diagnostics-pass failure
						// clobber an otherwise successful query result
					}
				}
			}
			catch( Throwable ex )
			{
				// best-effort only; see above
			}
		}

		// Moves each successful table into outputs, adding an empty-result note when the query
		// matched nothing.
		for( int i = 0; i < n; i++ )
		{
			if( outputs[i] == null && tables[i] != null )
			{
				// Empty results get the diagnostics note when there is one, else the generic note.
				String emptyNote = "";
				if( matchedNothing[i] )
				{
					// Prefers the specific filter diagnostics and falls back to the generic
					// empty-match note when there is none.
					emptyNote = emptyMatchNotes.getOrDefault( i, DiveResultFormatting.emptyMatchNote() );
				}
				outputs[i] = tables[i] + emptyNote;
			}
		}

		// A single query is returned bare, with no header.
		boolean multiQuery = n > 1;

		StringBuilder out = new StringBuilder();

		for( int i = 0; i < n; i++ )
		{
			if( multiQuery )
			{
				// Headers are 1-based, for example "## Query 2 -- revenue by month" for index 1
				// labelled "revenue by month".
				out.append( "## Query " ).append( i + 1 );

				if( labels[i] != null && !labels[i].isEmpty() )
					out.append( " -- " ).append( labels[i] );

				out.append( "\n" );
			}

			// Each block ends with a blank line, so consecutive queries stay visually separated.
			out.append( outputs[i] ).append( "\n\n" );
		}

		// trim removes the blank lines left after the last block.
		return out.toString().trim();
	}
}
