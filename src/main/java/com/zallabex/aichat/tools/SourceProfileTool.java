/*
 * Profiles a data source in one call: each requested dimension gets a distinct-value count, plus
 * min and max when its column type is a date, and each requested named measure gets its value, all
 * under optional filters. specification builds the JSON schema for these inputs around a single
 * value schema that accepts a string, number, boolean or a {"date": ...} object. _execute checks
 * the access policy, then resolves the source and its cplan. It fetches dimension column types,
 * compiles the dive with SourceProfileDiveBuilder, opens it, checks the result's own access level,
 * and renders the single result row through _formatResult.
 */
package com.zallabex.aichat.tools;

import com.zallabex.aichat.tools.query.SourceProfileDiveBuilder;
import com.zallabex.aichat.tools.query.SourceQueryDiveBuilder;
import com.zallabex.aichat.tools.source.AiDataAccess;
import com.zallabex.aichat.tools.source.AiSource;
import com.zallabex.aichat.tools.source.AiSourceAccessPolicy;
import com.zallabex.aichat.tools.source.AiSourceResolver;
import com.zallabex.diveassist.DisplayCell;
import com.zallabex.diveassist.DiveAssist;
import com.zallabex.diveassist.DiveResult;
import com.zallabex.spectre.grammars.DiveGrammar;

import dev.langchain4j.agent.tool.ToolSpecification;
import dev.langchain4j.model.chat.request.json.JsonAnyOfSchema;
import dev.langchain4j.model.chat.request.json.JsonArraySchema;
import dev.langchain4j.model.chat.request.json.JsonBooleanSchema;
import dev.langchain4j.model.chat.request.json.JsonNumberSchema;
import dev.langchain4j.model.chat.request.json.JsonObjectSchema;
import dev.langchain4j.model.chat.request.json.JsonStringSchema;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Tool that profiles a data source with one call -- a distinct count for each
 * listed dimension (plus min/max for a date dimension) and a plain value for
 * each listed named measure, under the given filters -- as a shortcut for the
 * "opening probe" that would otherwise need a full {@code source_query} call
 * with several measures.
 *
 * <p>Only <em>named</em> measures are accepted (no ad-hoc aggregation); for
 * that, use {@code source_query} directly.</p>
 */
public class SourceProfileTool extends SourceToolBase
{
    public static final String TOOL_NAME = "source_profile";

    public SourceProfileTool(
            DiveAssist assist, AiSourceResolver resolver, AiSourceAccessPolicy policy )
    {
        this( assist, resolver, policy, null );
    }

    public SourceProfileTool(
            DiveAssist assist, AiSourceResolver resolver, AiSourceAccessPolicy policy, String forcedSourceId )
    {
        super( assist, resolver, policy, forcedSourceId );
    }

    @Override
    public ToolSpecification specification()
    {
        // Uses this instance's forced source ID and the base class's idDescription for the
        // sourceId parameter.
        return specification( _forcedSourceId, idDescription() );
    }

    public static ToolSpecification specification( String forcedSourceId )
    {
        return specification( forcedSourceId,
                "The source ID for the data source, as a project URL. For example project://project_name/path/to/source." );
    }

    /**
     * Same as {@link #specification(String)}, but with a consumer-supplied
     * description for the appended {@code sourceId} parameter.
     */
    public static ToolSpecification specification( String forcedSourceId, String sourceIdDescription )
    {
        // A date value must be wrapped in an object with a required "date" string so the schema
        // can tell it apart from a plain string value.
        JsonObjectSchema dateValueSchema=JsonObjectSchema.builder()
                .addStringProperty( "date", "ISO 8601 date, e.g. \"2023-01-01\"." )
                .required( "date" )
                .build();
        // This one anyOf schema is reused for the items of in, not_in and between and for gt, gte,
        // lt, lte and eq, so every comparator accepts the same four value shapes.
        JsonAnyOfSchema valueSchema=JsonAnyOfSchema.builder()
                .description( "Value to compare against. Use {\"date\":\"YYYY-MM-DD\"} for a date dimension -- "
                        +"not a plain string, which is only for actual string-valued dimensions/measures." )
                .anyOf( JsonStringSchema.builder().build(), JsonNumberSchema.builder().build(),
                        JsonBooleanSchema.builder().build(), dateValueSchema )
                .build();
        // No property here is marked required, so the rules of using dim or measure but not both,
        // and of having a single comparator per entry, reach the model only through the
        // descriptions.
        JsonObjectSchema filterItemSchema=JsonObjectSchema.builder()
                .addStringProperty( "dim", "Dimension to filter on (mutually exclusive with measure)." )
                .addStringProperty( "measure", "Named measure to filter on (mutually exclusive with dim)." )
                .addProperty( "in",
                        JsonArraySchema.builder().items( valueSchema ).description( "Match any of these values." ).build() )
                .addProperty( "not_in",
                        JsonArraySchema.builder().items( valueSchema ).description( "Exclude these values." ).build() )
                .addProperty( "between",
                        JsonArraySchema.builder().items( valueSchema ).description( "[low, high], inclusive." ).build() )
                .addStringProperty( "like", "Substring to search for (dimension filters only)." )
                .addProperty( "gt", valueSchema )
                .addProperty( "gte", valueSchema )
                .addProperty( "lt", valueSchema )
                .addProperty( "lte", valueSchema )
                .addProperty( "eq", valueSchema )
                .build();
        return ToolSpecification.builder()
                .name( TOOL_NAME )
                .description( """
Probes a data source with one call: a distinct-value count for each dimension listed, plus a
min/max for any of them that's a date, and a plain total for each named measure listed -- all
under the given filters. A convenience shortcut for the "opening probe" that would otherwise
need a full %s call with several measures. Use %s first to see available dimensions and
measures. Only named measures are accepted (no ad-hoc aggregation) -- use %s for that.
""".formatted("source_query", SourceInfoTool.TOOL_NAME, "source_query") )
                .parameters( _parameters( filterItemSchema, forcedSourceId, sourceIdDescription ) )
                .build();
    }

    /**
     * At the top level, dimensions, measures and filters are all optional arrays; only what
     * requiredWith returns for the forced source ID is required.
     */
    private static JsonObjectSchema _parameters( JsonObjectSchema filterItemSchema, String forcedSourceId, String sourceIdDescription )
    {
        JsonObjectSchema.Builder parameters=JsonObjectSchema.builder();
        addSourceIdProperty( parameters, forcedSourceId, sourceIdDescription );
        parameters
                .addProperty( "dimensions",
                        JsonArraySchema.builder()
                                .items( JsonStringSchema.builder().build() )
                                .description( "Dimension names to profile. Each gets a "
                                        +"distinct-value count; a date-typed dimension also gets its min and max." )
                                .build() )
                .addProperty( "measures",
                        JsonArraySchema.builder()
                                .items( JsonStringSchema.builder().build() )
                                .description( "Named measures to profile. Each gets its own "
                                        +"declared value, recomputed over the whole filtered result set." )
                                .build() )
                .addProperty( "filters",
                        JsonArraySchema.builder()
                                .items( filterItemSchema )
                                .description( "Conditions applied before profiling. Each entry has "
                                        +"exactly one comparator: in, not_in, between, like, gt, gte, "
                                        +"lt, lte, eq." )
                                .build() )
                .required( requiredWith( forcedSourceId ) );
        return parameters.build();
    }

    @Override
    protected String _execute( JSONObject input )
            throws Exception
    {
        String sourceId=resolveSourceId( input );
        // Full ALL access is demanded because the answer is computed from rows, which is stricter
        // than source_info's check for NONE alone.
        if ( !_policy.desiredAccessLevel( sourceId ).atLeast( AiDataAccess.ALL ) )
        {
            /*
             * Metadata-only sources must not return row data, so fail closed
             * rather than issuing a query against them.
             */
            return "This data source is only available at metadata level; "
                    +SourceProfileTool.TOOL_NAME+" cannot return row data for it.";
        }

        AiSource source=_resolver.resolve( sourceId );
        String referencePath=source.referencePath();
        // The cplan is resolved once, and each consumer below gets its own clone() of it rather
        // than this instance.
        DiveGrammar.InlineCplan cplan=source.resolveCplan();

        /*
         * Resolve dimension column types before compiling so a date-typed
         * dimension can take the min/max path.
         */
        Map columnTypes=
                SourceQueryDiveBuilder.fetchDimensionColumnTypes( _diveAssist, referencePath, cplan.clone() );

        // Compilation receives the column-type map and returns both the dive and the ordered
        // ProfileColumn list that labels each output line.
        SourceProfileDiveBuilder.Compiled compiled=
                SourceProfileDiveBuilder.compile( cplan.clone(), input, columnTypes );

        // try-with-resources closes the DiveResult on every return path, including the access
        // refusal inside the block.
        try ( DiveResult result=_diveAssist.openDiveResult( referencePath, compiled.dive() ) )
        {
            // The second check reads the access level carried by the opened result, so a source
            // the policy allowed is still refused when its result reports less than ALL.
            if ( !AiDataAccess.fromDiveResult( result ).atLeast( AiDataAccess.ALL ) )
            {
                return "This data source is only available at metadata level; "
                        +SourceProfileTool.TOOL_NAME+" cannot return row data for it.";
            }
            return _formatResult( result, compiled.columns() );
        }
    }

    /**
     * Renders the single summary row as {@code Label: value} lines, reading
     * cells by column alias rather than by position. A column missing from
     * the result gets an empty value.
     */
    private static String _formatResult( DiveResult result, List<SourceProfileDiveBuilder.ProfileColumn> columns )
    {
        // Mapping column name to index lets the output follow the compiled column order even if
        // the result orders its columns differently; if two columns share a name, the later index
        // wins.
        int columnCount=result.getColumnCount();
        Map<String,Integer> indexByAlias=new HashMap<>();
        for ( int i=0; i<columnCount; ++i )
        {
            indexByAlias.put( result.getColumnName( i ), i );
        }
        // This fetches only row 0 across every column; the outer list is indexed by column and
        // each inner list holds that column's one cell, which is why the lookup below is
        // get(index).get(0).
        List<List<DisplayCell>> displayCells=result.display( 0L, 1L, 0, columnCount );

        StringBuilder sb=new StringBuilder();
        for ( SourceProfileDiveBuilder.ProfileColumn column:columns )
        {
            // An alias absent from the result yields a line with an empty value rather than an
            // error.
            Integer index=indexByAlias.get( column.alias() );
            String value="";
            if ( index!=null )
            {
                value=DiveResultFormatting.formatCell( displayCells.get( index ).get( 0 ) );
            }
            // For example, a column labeled "Orders" whose cell formats as "42" produces the line
            // "Orders: 42".
            sb.append( column.label() ).append( ": " ).append( value ).append( "\n" );
        }
        // Trimming drops the newline after the last line.
        return sb.toString().trim();
    }
}
