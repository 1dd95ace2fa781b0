/*
 * Builds a markdown summary of one data source for the chat model: a heading with the source ID,
 * the source's description if it has one, then separate Dimensions and Measures lists taken from
 * the source's collected fields. _execute resolves the source ID through the base class and
 * refuses with a fixed message when the access policy returns NONE. It then resolves the source,
 * splits its fields by group, decides per group whether to print descriptions, and hands each
 * group to _appendFieldList. Printed descriptions are cut by _truncate to MAX_DESCRIPTION_LENGTH
 * characters.
 */
package com.zallabex.aichat.tools;

import com.zallabex.aichat.tools.source.AiDataAccess;
import com.zallabex.aichat.tools.source.AiFieldEntry;
import com.zallabex.aichat.tools.source.AiSource;
import com.zallabex.aichat.tools.source.AiSourceAccessPolicy;
import com.zallabex.aichat.tools.source.AiSourceResolver;
import com.zallabex.diveassist.DiveAssist;

import dev.langchain4j.agent.tool.ToolSpecification;
import dev.langchain4j.model.chat.request.json.JsonObjectSchema;

import java.util.List;

import org.json.JSONObject;

/**
 * Tool that describes a data source: its description plus dimension and
 * measure names, and truncated descriptions of those fields when the lists
 * are small enough (otherwise the descriptions are omitted).
 */
public class SourceInfoTool extends SourceToolBase
{
    public static final String TOOL_NAME="source_info";

    /**
     * Limit on each printed field description; longer text keeps this many characters plus one
     * ellipsis character, so at most 201 characters appear.
     */
    public static final int MAX_DESCRIPTION_LENGTH = 200;

    public SourceInfoTool(
            DiveAssist assist, AiSourceResolver resolver, AiSourceAccessPolicy policy )
    {
        this( assist, resolver, policy, null );
    }

    public SourceInfoTool(
            DiveAssist assist, AiSourceResolver resolver, AiSourceAccessPolicy policy, String forcedSourceId )
    {
        super( assist, resolver, policy, forcedSourceId );
    }

    @Override
    public ToolSpecification specification()
    {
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
        JsonObjectSchema.Builder parameters=JsonObjectSchema.builder();
        addSourceIdProperty( parameters, forcedSourceId, sourceIdDescription );
        // Only the requiredWith result for the forced source ID is required, since sourceId is the
        // only property this tool declares.
        parameters.required( requiredWith( forcedSourceId ) );
        return ToolSpecification.builder()
                .name( TOOL_NAME )
                .description( """
Returns all measures/calcs and dimensions available in a data source. If there are a small
number of dimensions or summaries, this may include truncated descriptions of the fields,
otherwise descriptions may be omitted. Use %s as needed for full field
descriptions.  Some data sources do not have descriptions.
""".formatted("source_field_description") )
                .parameters( parameters.build() )
                .build();
    }

    /**
     * Appends a labeled list of field names (with descriptions if
     * showDescriptions is set, and they exist), or nothing at all if the list
     * is empty.
     */
    private static void _appendFieldList(
            StringBuilder description, String label, List<AiFieldEntry> fields, boolean showDescriptions )
    {
        // An empty group prints nothing, not even its heading, so a source with no measures has no
        // Measures line at all.
        if ( fields.isEmpty() )
        {
            return;
        }
        // The heading carries the field count, e.g. three dimensions give "- Dimensions (3)"
        // before the colon.
        description.append( "- " ).append( label ).append( " (" + fields.size() + ")" );
        if ( !showDescriptions  )
        {
            // The omitted-descriptions note goes between the count and the colon, so it lands on
            // the heading line.
            description.append( " (descriptions omitted; use "+"source_field_description"+" "
                    +"to search fields and get descriptions." );
        }
        description.append( ":\n" );
        for ( AiFieldEntry field:fields )
        {
            description.append( "  - " ).append( field.name() ).append( "\n" );
            // A field whose description is null prints only its name, even when descriptions are
            // shown for its group.
            if ( showDescriptions && field.description()!=null )
            {
                description.append( "    Desc: " ).append( _truncate( field.description(), MAX_DESCRIPTION_LENGTH ) ).append( "\n" );
            }
        }
    }

    private static String _truncate( String text, int maxLength )
    {
        // Length is counted in Java chars; a 250-char description becomes its first 200 chars
        // followed by the ellipsis, and a 200-char one is returned unchanged.
        if ( text.length()<=maxLength )
        {
            return text;
        }
        return text.substring( 0, maxLength )+"\u2026";
    }

    @Override
    protected String _execute( JSONObject input )
            throws Exception
    {
        String sourceId=resolveSourceId( input );
        // Only NONE is refused here, so metadata-level access is enough for names and
        // descriptions, unlike source_profile, which requires ALL.
        if (_policy.desiredAccessLevel(sourceId) == AiDataAccess.NONE) {
            return "Details for this data source are not available due to data access restrictions.";
        }
        AiSource source=_resolver.resolve( sourceId );
        StringBuilder desc=new StringBuilder();

        desc.append( "### " ).append( sourceId ).append( "\n" );

        String sourceDescription=source.getDescription();
        if ( sourceDescription!=null )
        {
            desc.append( "- Description: " ).append( sourceDescription ).append( "\n" );
        }
        List<AiFieldEntry> fields=source.collectFields();
        // Fields whose group is neither "Dimensions" nor "Measures" are not listed, but they still
        // count toward fields.size() in the thresholds below.
        List<AiFieldEntry> dimensions=fields.stream().filter(f -> f.group().equals( "Dimensions" ) ).toList();
        List<AiFieldEntry> measures=fields.stream().filter(f -> f.group().equals( "Measures" ) ).toList();
        boolean dimensionsHasDescriptions=dimensions.stream().anyMatch( f-> f.description()!=null );
        boolean measuresHasDescriptions=measures.stream().anyMatch( f-> f.description()!=null );

        /*
         * Descriptions are shown when the source or the group is small; a
         * group without any descriptions never gets the "omitted" note.
         */
        boolean showDimensionDescriptions=(fields.size()<40) || dimensions.size()<20 || !dimensionsHasDescriptions;
        // Worked case: with 60 fields and 25 measures, at least one of which has a description,
        // all three tests fail, so measure descriptions are dropped and the note is printed; with
        // only 15 measures, or with no measure descriptions at all, they would be shown.
        boolean showMeasureDescriptions=(fields.size()<40) || measures.size()<20 || !measuresHasDescriptions;

        _appendFieldList( desc, "Dimensions", dimensions, showDimensionDescriptions  );
        _appendFieldList( desc, "Measures", measures, showMeasureDescriptions );

        // Trimming removes the newline left after the last list entry.
        return desc.toString().trim();
    }
}
