package com.zallabex.aichat.tools;

import com.zallabex.aichat.tools.query.SourceFindValuesDiveBuilder;
import com.zallabex.aichat.tools.source.AiDataAccess;
import com.zallabex.aichat.tools.source.AiSource;
import com.zallabex.aichat.tools.source.AiSourceAccessPolicy;
import com.zallabex.aichat.tools.source.AiSourceResolver;
import com.zallabex.diveassist.DiveAssist;
import com.zallabex.diveassist.DiveResult;
import com.zallabex.output.markdown.MarkdownTable;

import dev.langchain4j.agent.tool.ToolSpecification;
import dev.langchain4j.model.chat.request.json.JsonObjectSchema;

import java.util.List;

import org.json.JSONObject;

/**
 * Tool that lists a dimension's actual distinct values, most frequent first,
 * optionally narrowed to those containing a given substring, so the model can
 * confirm the real spelling of a value before filtering on it.
 */
public class SourceFindValuesTool extends SourceToolBase
{
    /**
     * The model calls the tool by this name, and the access-refusal messages below quote it.
     */
    public static final String TOOL_NAME = "source_find_values";

    /**
     * Passes a null forced source ID, so the source ID is taken from each call's input.
     */
    public SourceFindValuesTool(
            DiveAssist assist, AiSourceResolver resolver, AiSourceAccessPolicy policy )
    {
        this( assist, resolver, policy, null );
    }

    public SourceFindValuesTool(
            DiveAssist assist, AiSourceResolver resolver, AiSourceAccessPolicy policy, String forcedSourceId )
    {
        super( assist, resolver, policy, forcedSourceId );
    }

    @Override
    public ToolSpecification specification()
    {
        return specification( _forcedSourceId, idDescription() );
    }

    /**
     * Uses the generic project-URL wording for the sourceId parameter.
     */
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
        JsonObjectSchema.Builder parameters=JsonObjectSchema.builder();
        // The sourceId property is added before the tool's own properties. Only "dim" is added to
        // the required list here.
        addSourceIdProperty( parameters, forcedSourceId, sourceIdDescription );
        parameters
                .addStringProperty( "dim",
                        "The dimension to list values for." )
                .addStringProperty( "pattern",
                        "Only list values containing this substring. Omit to list the top values by frequency." )
                .addIntegerProperty( "limit",
                        "Max distinct values to return (default 50, max 500)." )
                .required( requiredWith( forcedSourceId, "dim" ) );
        return ToolSpecification.builder()
                .name( TOOL_NAME )
                .description( """
Lists a dimension's actual distinct values, most frequent first, optionally narrowed to those
containing "pattern" as a substring. Omitting "pattern" just lists the top values by
frequency. Useful for entity resolution -- confirming the exact spelling/variant of a value
actually present in the data (e.g. "FIFTH GENERATION INC" vs. "FIFTH GENERATION DISTILLED
SPIRITS, INC.") before building a %s filter. Use %s first to see available dimensions.
""".formatted("source_query", SourceInfoTool.TOOL_NAME) )
                .parameters( parameters.build() )
                .build();
    }

    @Override
    protected String _execute( JSONObject input )
            throws Exception
    {
        String sourceId=resolveSourceId( input );
        if ( !_policy.desiredAccessLevel( sourceId ).atLeast( AiDataAccess.ALL ) )
        {
            /*
             * Metadata-only sources must not return row data, so fail closed
             * rather than issuing a query against them.
             */
            return "This data source is only available at metadata level; "
                    +SourceFindValuesTool.TOOL_NAME+" cannot return row data for it.";
        }

        AiSource source=_resolver.resolve( sourceId );
        String referencePath=source.referencePath();
        // The row cap comes from the compiled result, not from the raw input, so whatever default
        // or maximum the builder applies is what bounds the table.
        SourceFindValuesDiveBuilder.Compiled compiled=
                SourceFindValuesDiveBuilder.compile( source.resolveCplan(), input );
        // try-with-resources closes the result on both return paths, including the refusal.
        try ( DiveResult result=_diveAssist.openDiveResult( referencePath, compiled.dive() ) )
        {
            // The policy check above is repeated on the opened result, because the result can
            // itself report less than full access.
            if ( !AiDataAccess.fromDiveResult( result ).atLeast( AiDataAccess.ALL ) )
            {
                return "This data source is only available at metadata level; "
                        +SourceFindValuesTool.TOOL_NAME+" cannot return row data for it.";
            }
            // JSONObject.getString throws if "dim" is missing, so the header always names a real
            // input value.
            return _formatResult( input.getString( "dim" ), result, compiled.limit() );
        }
    }

    /**
     * Renders up to {@code limit} {@code dim|count} rows as a markdown table,
     * with a one-line trailer stating how many of the total distinct values
     * are shown and -- when truncated -- how to see more.
     */
    private static String _formatResult( String dimName, DiveResult result, int limit )
    {
        List<String> columns=List.of( dimName, "count" );
        // Each result row is one distinct value, so the row count is the distinct total. The
        // Math.max clamp turns a negative limit into zero rows. For example, limit 50 with 730
        // rows shows 50 and reports 730.
        long total=result.getRowCount();
        // Never show more rows than the result actually has.
        int shown=(int)Math.max( 0L, Math.min( limit, total ) );

        MarkdownTable table=new MarkdownTable( columns );
        // Rows are taken from offset 0, so the most frequent values come first.
        for ( List<String> row:DiveResultFormatting.formatRowCells( result, columns, 0L, shown ) )
        {
            table.addRow( row );
        }

        StringBuilder builder=new StringBuilder();
        builder.append( table ).append( "\n" );
        // A blank line keeps the trailer in its own paragraph after the table.
        builder.append( "\n" ).append( shown ).append( shown==1 ? " value" : " values" )
                .append( " shown of " ).append( total ).append( " distinct" );
        // The hint is added only when the table is cut short. A result of 12 rows with limit 50
        // ends at "12 values shown of 12 distinct".
        if ( shown<total )
        {
            builder.append( " -- narrow with \"pattern\" or pass a larger limit to see more." );
        }
        return builder.toString();
    }
}
