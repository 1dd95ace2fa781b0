/*
 * Builds a cplan from the file extension of the source's project path, and reads the default
 * calendar, description and fields by wrapping that cplan in diveassist metadata dives opened
 * through the shared DiveAssist under the source ID. resolveCalendarName, getDescription and
 * collectFields each start by calling resolveCplan, so an unsupported extension makes all of them
 * throw the same exception. In every metadata result the code reads the lists from display with
 * the outer index as a column and the inner index as a row.
 */
package com.zallabex.aichat.tools.source;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.diveassist.DiveAssist;
import com.zallabex.diveassist.DiveAssistUtil;
import com.zallabex.diveassist.DiveResult;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.spectre.project.ProjectUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * diveassist-backed {@link AiSource} for sources {@link ProjectUrlAiSourceResolver} doesn't treat
 * as a factory. The cplan is built by file extension ({@code .cbase} as an input, {@code .cplan}
 * by path, {@code .flow} and {@code .dive} as inputs); tunnel-input ({@code .tnl}) and legacy model
 * sources, and any other file type, are rejected.
 */
final class BasicAiSource implements AiSource
{
    private final DiveAssist _diveAssist;
    private final String _sourceId;

    BasicAiSource( DiveAssist diveAssist, String sourceId ) {
        _diveAssist = diveAssist;
        _sourceId = sourceId;
    }

    @Override
    public String referencePath() {
        return _sourceId;
    }

    @Override
    public DiveGrammar.InlineCplan resolveCplan() throws Exception {
        final DiveGrammar.InlineCplan cplan = new DiveGrammar.InlineCplan();
        // The extension checks run on the project path taken from the URL, not on the raw source
        // ID string.
        final String fPath = new ProjectUrl( _sourceId ).getProjectPath().toString();
        if( fPath.endsWith( ".cbase" ) ) {
            final DiveGrammar.CbaseInput input = new DiveGrammar.CbaseInput();
            input.pathsAppend( fPath );
            cplan.inputsAppend( input );
        }
        else if( fPath.endsWith( ".cplan" ) ) {
            // Unlike the other accepted types, a .cplan is not added as an input; the inline cplan
            // takes that file's path as its own.
            cplan.setPath( fPath );
        }
        else if( fPath.endsWith( ".flow" ) ) {
            cplan.inputsAppend( new DiveGrammar.FlowInput( fPath ) );
        }
        else if( fPath.endsWith( ".dive" ) ) {
            final DiveGrammar.DiveInput input = new DiveGrammar.DiveInput();
            input.setPath( fPath );
            cplan.inputsAppend( input );
        }
        else if( fPath.endsWith( ".tnl" ) ) {
            throw new Exception( "\"" + fPath + "\" is a tunnel-input source, which cannot be queried directly." );
        }
        else if( fPath.endsWith( ".mrk" )
                 || fPath.endsWith( ".mdl" )
                 || fPath.endsWith( ".dvp" ) ) {
            throw new Exception( "\"" + fPath
                                + "\" is a legacy model engine source, which cannot be queried by DivePort AI tools." );
        }
        else {
            throw new Exception( "Unexpected file type \"" + fPath + "\"." );
        }
        return cplan;
    }

    @Override
    public String resolveCalendarName(String calendarName) throws Exception {
        if (calendarName != null) return calendarName;
        // This point is reached only when no name was given; the calendars metadata dive runs on a
        // newly built cplan.
        DiveGrammar.Dive dive = DiveAssistUtil.getMetadataDive( resolveCplan(), DiveAssistUtil.METADATA_TYPE_CALENDARS );
        try(DiveResult df = _diveAssist.openDiveResult( _sourceId, dive )) {
            // Column indexes are looked up by name because the code does not assume the metadata
            // column order.
            Map<String, Integer> metadataColumns = new HashMap<>();
            for (int c = 0; c < df.getColumnCount(); ++c) {
                metadataColumns.put(df.getColumnName(c), c);
            }
            // Both the name and the is-default columns must be present; if either is missing, the
            // lookup returns null and unboxing it throws.
            int nameCol = metadataColumns.get(DiveAssistUtil.CALENDAR_NAME_METADATA);
            int defaultCol = metadataColumns.get(DiveAssistUtil.CALENDAR_IS_DEFAULT_METADATA);
            long rowCount = df.getRowCount();
            // Every row and column is fetched in one call, and the row count is narrowed to int.
            List<List<DisplayCell>> rows = df.display(0, (int) rowCount, 0, df.getColumnCount());
            for (int row = 0; row < rowCount; ++row) {
                boolean isDefault = rows.get(defaultCol).get(row).asBoolean();
                // The first row flagged as default wins, and any later flagged rows are ignored.
                if (isDefault) {
                    return rows.get(nameCol).get(row).toString();
                }
            }
        }
        // Used when no row is flagged as default, including when the calendars result is empty.
        return "standard";
    }

    @Override
    public String getDescription() throws Exception
    {
        // The description is taken from the cplan-properties metadata, not from a field of the
        // source.
        final DiveGrammar.Dive dive
            = DiveAssistUtil.getMetadataDive(resolveCplan(), DiveAssistUtil.METADATA_TYPE_CPLAN_PROPERTIES );
        try( DiveResult d = _diveAssist.openDiveResult( _sourceId, dive ) ) {
            final Map<String,Integer> columns = new java.util.HashMap<>();
            for( int i = 0; i < d.getColumnCount(); i++ ) {
                columns.put( d.getColumnName( i ), i );
            }
            final int propCol = columns.get( DiveAssistUtil.PROPERTY_NAME_METADATA );
            final int valueCol = columns.get( DiveAssistUtil.PROPERTY_VALUE_METADATA );
            final long rowCount = d.getRowCount();
            final List<List<DisplayCell>> rows = d.display( 0, (int)rowCount, 0, d.getColumnCount() );
            for( int i = 0; i < rowCount; i++ ) {
                // Property names are matched ignoring case, so "description" and "DESCRIPTION"
                // both match, and the first match returns.
                if( rows.get( propCol ).get( i ).toString()
                                       .equalsIgnoreCase( "Description" ) ) {
                    String descVal = rows.get( valueCol ).get( i ).toString();
                    // An empty value is reported as null, the same as a missing property; a value
                    // of only spaces is returned as is.
                    return descVal.isEmpty() ? null : descVal;
                }
            }
            return null;
        }
    }

    @Override
    public List<AiFieldEntry> collectFields() throws Exception
    {
        final List<AiFieldEntry> fields = new ArrayList<>();
        // Dimensions are appended before measures, which gives the order AiSource promises. Each
        // call builds its own cplan and opens its own dive.
        MetadataFieldReader.append( fields, _diveAssist, _sourceId, resolveCplan(),
                                    DiveAssistUtil.METADATA_TYPE_DIMENSIONS, AiFieldEntry.DIMENSIONS );
        MetadataFieldReader.append( fields, _diveAssist, _sourceId, resolveCplan(),
                                    DiveAssistUtil.METADATA_TYPE_CALCS, AiFieldEntry.MEASURES );
        return fields;
    }
}
