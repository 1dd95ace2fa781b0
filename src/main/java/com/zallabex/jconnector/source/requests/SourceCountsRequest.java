package com.zallabex.jconnector.source.requests;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.diveassist.DiveResult;
import com.zallabex.jconnector.AuroraAnalysisTableUtil;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.grammars.DiveGrammar.Dive;
import com.zallabex.spectre.grammars.DiveGrammar.DiveRequest;
import com.zallabex.spectre.grammars.DiveGrammar.FlowInput;
import com.zallabex.spectre.grammars.DiveGrammar.InlineCplan;
import com.zallabex.spectre.grammars.DiveGrammar.SummaryWindow;
import com.zallabex.spectre.grammars.DiveGrammar.WindowColumn;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalLong;

/** A  specialized counts request; counts overall rows and non-null cells.
 */
public class SourceCountsRequest {

    /** Given a path and a list of names, produce number of rows and non-null
     * cells in each column.
     */
    public static DiveRequest getSourceCountsRequest(
        Path path, List<Name> colNames
    ) {
        // The table path becomes the only flow input, and the request uses NO_REFERENCE_PATH.
        InlineCplan cplan = new InlineCplan();
        cplan.inputsAppend(new FlowInput(path.toString()));
        return getSourceCountsRequest(
            cplan, colNames, AuroraAnalysisTableUtil.NO_REFERENCE_PATH.toString()
        );
    }

    /**
     * Builds one summary window: "__count" first, then one "__dimcount:<name>" per entry of
     * colNames, in list order. getRowCount and getCounts depend on this column layout. A null
     * referencePoint falls back to NO_REFERENCE_PATH.
     */
    public static DiveRequest getSourceCountsRequest(
        InlineCplan cplan, List<Name> colNames, String referencePoint
    ) {
        ExprGen exprGen = new ExprGen();

        Dive dive = new Dive();
        dive.setCplan(cplan);
        SummaryWindow w = new SummaryWindow();

        WindowColumn countColumn = new WindowColumn("__count");
        countColumn.setExpression(exprGen.call("count"));
        w.columnsAppend(countColumn);

        for (Name colName : colNames) {
            WindowColumn dimcountColumn
                = new WindowColumn("__dimcount:"+colName);
            dimcountColumn.setExpression(
                exprGen.call("dimcount", exprGen.literal(colName.toString()))
            );
            w.columnsAppend(dimcountColumn);
        }

        dive.operationsAppend(w);

        DiveRequest diveRequest
            = new DiveRequest(referencePoint != null
                ? referencePoint
                : AuroraAnalysisTableUtil.NO_REFERENCE_PATH.toString()
            );
        diveRequest.setDive(dive);

        return diveRequest;
    }

    /** Extract the row count from the result of a DiveRequest as returned by
     * getSourceCountsRequest.
     */
    public static OptionalLong getRowCount(DiveResult r) {
        // The first row of the first column is "__count". A null or unknown cell gives empty;
        // otherwise the double is truncated to long.
        DisplayCell cell = r.display(0, 1, 0, 1).get(0).get(0);
        if (cell.isNullOrUnknown()) {
            return OptionalLong.empty();
        }
        else {
            return OptionalLong.of((long)cell.asDouble());
        }
    }

    /** Extract column counts from a DiveRequest as returned by
     * getSourceCountsRequest.
     * @param r the result of the request
     * @param colNames must match the order of the request
     */
    public static Map<Name, Long> getCounts(
        DiveResult r, List<Name> colNames
    ) {
        Map<Name, Long> counts = new HashMap<>();
        // Reads colCount-1 columns starting at column 1, which skips "__count". Range index ix
        // maps to colNames[ix] only because the request appended columns in that order.
        List<List<DisplayCell>> range
            = r.display(0, 1, 1, r.getColumnCount()-1);

        // skip the first one -- row count: __count
        // we're extracting __dimcount:<col name>
        for (int ix = 0; ix < range.size(); ++ix) {
            counts.put(
                colNames.get(ix),
                (long)range.get(ix).get(0).asDouble()
            );
        }
        return counts;
    }
}
