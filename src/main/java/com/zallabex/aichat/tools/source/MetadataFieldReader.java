/*
 * Runs one metadata dive of the given type on the supplied cplan under the source ID, then appends
 * one entry per result row to the caller's list. Because it only appends, repeated calls collect
 * entries into one list in call order. The name column is required, while the description,
 * definition and reference columns are optional.
 */
package com.zallabex.aichat.tools.source;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.diveassist.DiveAssist;
import com.zallabex.diveassist.DiveAssistUtil;
import com.zallabex.diveassist.DiveResult;
import com.zallabex.spectre.grammars.DiveGrammar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs one diveassist metadata query (dimensions or calcs) and turns each row into an
 * {@link AiFieldEntry} with the given group tag.
 */
public final class MetadataFieldReader {

    private MetadataFieldReader() {}

    public static void append( List<AiFieldEntry> out, DiveAssist diveAssist, String sourceId,
                               DiveGrammar.InlineCplan cplan, String metadataType, String group )
        throws Exception {
        DiveGrammar.Dive dive = DiveAssistUtil.getMetadataDive( cplan, metadataType );
        try( DiveResult d = diveAssist.openDiveResult( sourceId, dive ) ) {
            Map<String,Integer> columns = new HashMap<>();
            for( int i = 0; i < d.getColumnCount(); i++ ) {
                columns.put( d.getColumnName( i ), i );
            }
            // The name column must exist; if it does not, unboxing the null lookup throws before
            // any entry is appended.
            int nameCol = columns.get( DiveAssistUtil.NAME_METADATA );
            // An optional column that is missing maps to -1, which _cell reads as absent.
            int descCol = columns.getOrDefault( DiveAssistUtil.DESCRIPTION_METADATA, -1 );
            int defCol = columns.getOrDefault( DiveAssistUtil.MEASURE_DEFINITION_METADATA, -1 );
            int refCol = columns.getOrDefault( DiveAssistUtil.REFERENCE_METADATA, -1 );
            long rowCount = d.getRowCount();
            // Everything is fetched in one call, with the outer list indexed by column and the
            // inner list by row.
            List<List<DisplayCell>> rows = d.display( 0, (int) rowCount, 0, d.getColumnCount() );
            for( int i = 0; i < rowCount; i++ ) {
                out.add( new AiFieldEntry( group,
                                           rows.get( nameCol ).get( i ).toString(),
                                           _cell( rows, descCol, i ),
                                           _cell( rows, defCol, i ),
                                           _cell( rows, refCol, i ) ) );
            }
        }
    }

    // Null for a missing column (negative index) or a blank cell.
    private static String _cell( List<List<DisplayCell>> rows, int col, int row ) {
        // For example, a column of -1 gives null, and a cell holding "  " also gives null.
        return col < 0 ? null : AiFieldEntry.blankToNull( rows.get( col ).get( row ).toString() );
    }

}   // end of final class MetadataFieldReader
