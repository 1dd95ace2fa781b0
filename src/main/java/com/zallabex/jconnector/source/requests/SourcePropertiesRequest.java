/*
 * Builds "cplan-properties" metadata requests through SourceMetadataRequest and reads system
 * properties out of their result. getSourceProperties finds the Property Name, Property Type and
 * Property Value columns by case-insensitive header and throws SafeBugError if any is missing. It
 * then fetches all cells column-major and keeps only rows whose type is System.
 */
package com.zallabex.jconnector.source.requests;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.diveassist.DiveResult;
import com.zallabex.jconnector.util.SafeBugError;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.DiveGrammar.DiveRequest;
import com.zallabex.spectre.grammars.DiveGrammar.InlineCplan;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A specialized source-properties request; gets "properties."
 */
public class SourcePropertiesRequest {

    /** Returns a request that lists the cplan properties of the given table.
     */
    public static DiveRequest getSourcePropertiesRequest(Path p) {
        // This overload also sets Column Order to "preserve" on the flow input and uses
        // NO_REFERENCE_PATH.
        return SourceMetadataRequest.getSourceMetadataRequest(
            p, "cplan-properties"
        );
    }

    /** Given a cplan and reference point, returns a request that lists the
     * source properties.
     */
    public static DiveRequest getSourcePropertiesRequest(
        InlineCplan cplan, String referencePoint
    ) {
        return SourceMetadataRequest.getSourceMetadataRequest(
            cplan, "cplan-properties", referencePoint
        );
    }

    /** Collects the system properties, by name, from a dive/middleware result.
     */
    public static Map<Name, String> getSourceProperties(DiveResult dr) {
        Map<Name, String> out = new HashMap<>();

        int colCount = dr.getColumnCount();
        int keyCol = -1;
        int propTypeCol = -1;
        int valCol = -1;

        for (int colNo = 0; colNo < colCount; ++colNo) {
            String s = dr.getColumnName(colNo);
            if (s.equalsIgnoreCase("Property Name")) {
                keyCol = colNo;
            }
            else if (s.equalsIgnoreCase("Property Type")) {
                propTypeCol = colNo;
            }
            else if (s.equalsIgnoreCase("Property Value")) {
                valCol = colNo;
            }
        }
        // All three columns are needed: the type column filters rows, and the name and value
        // columns form each entry.
        if (keyCol == -1 || propTypeCol == -1 || valCol == -1) {
            throw new SafeBugError("missing properties column");
        }

        long rowCount = dr.getRowCount();
        List<List<DisplayCell>> cells = dr.display(0, rowCount, 0, colCount);
        for (int rowNo = 0; rowNo < rowCount; ++rowNo) {
            // The match ignores case, so SYSTEM or system also count; rows of any other type are
            // dropped.
            if (cells.get(propTypeCol).get(rowNo).toString()
                    .equalsIgnoreCase("System"))
            {
                String propName = cells.get(keyCol).get(rowNo).toString();
                String propValue = cells.get(valCol).get(rowNo).toString();

                // Values are kept as their display strings, and the map is empty when no row has
                // type System.
                out.put(new Name(propName), propValue);
            }
        }
        return out;
    }
}
