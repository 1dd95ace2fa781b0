package com.zallabex.jconnector.ai.tools.datafetch;

import com.zallabex.aichat.util.ToolArgUtils;
import com.zallabex.analysis.ai.AiDataMarkdown;
import com.zallabex.analysis.ai.AiTableColumns;
import com.zallabex.analysis.compile.CompiledAnalysis;
import com.zallabex.jconnector.ai.tools.ToolUtils;
import com.zallabex.jconnector.util.SafeDiError;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.tools.table.TableFind;
import com.zallabex.springboard.tools.table.TableFindOptions;
import com.zallabex.springboard.tools.table.TableFindResult;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tool fetch for substring lookup across all columns of the table.
 *
 * Runs TableFind.findRows against the composed table, collects 1-based row numbers
 * from the results (deduped by row), materializes those rows, and returns them as
 * a columnar markdown block. Only the first MAX_ROWS matching rows are returned.
 *
 * Args:
 *   query (required): substring to search for
 *   columns (optional): list of column numbers to include in output
 *                       (search still checks all columns; output is filtered)
 */
public class FindRowsFetch extends AuroraAiChatToolDataFetch {

    public static final String NAME = "find-rows";
    private static final int MAX_ROWS = 50;

    @Override
    public JSONObject computeData(
        final CompiledAnalysis analysis,
        final AnalysisTableGrammar.AnalysisTableFile diveFile,
        final JSONObject argsJson) throws Exception {

        final String query = argsJson.getString("query");
        if (query.isBlank()) throw new SafeDiError("query must not be blank");
        // Requested columns only shape the output. The TreeSet drops duplicates and sorts them,
        // and a non-integer entry makes getInt throw.
        final JSONArray columnsArr = ToolArgUtils.optNonEmptyArray(argsJson, "columns");
        Set<Integer> requestedCols = null;
        if (columnsArr != null) {
            requestedCols = new TreeSet<>();
            for (int i = 0; i < columnsArr.length(); i++) {
                requestedCols.add(columnsArr.getInt(i));
            }
        }

        final ToolUtils.TableContext ctx = ToolUtils.resolveTableContext(analysis, diveFile);
        final com.zallabex.springboard.compose.table.ComposedTable composedTable = ctx.composedTable();
        final com.zallabex.analysis.config.client.AnalysisClientTable clientTable = ctx.clientTable();
        final com.zallabex.analysis.config.client.AnalysisClientDiveWindow diveWindow = ctx.diveWindow();

        // Get column disposition from the shared factory.
        final var columnDisposition = AiTableColumns.columns(composedTable, clientTable, diveWindow, requestedCols);

        // Run the search across all columns (no column is skipped).
        final TableFindOptions findOpts = new TableFindOptions();
        // Default options are used, and requestedCols does not narrow the search.
        final List<TableFindResult> results = TableFind.findRows(composedTable, query, findOpts);

        // Collect distinct 1-based row numbers.
        final TreeSet<Integer> distinctRows = new TreeSet<>();
        // Several hits in one row collapse into one entry, so matchCount counts rows, not matching
        // cells.
        for (final TableFindResult r : results) {
            distinctRows.add(r.row + 1); // TableFind uses 0-based rows
        }

        // No matches is a normal result: a plain message, not an error and not markdown.
        if (distinctRows.isEmpty()) {
            return new JSONObject()
                .put("result", "No rows matched query: \"" + query + "\"");
        }

        // Captured before trimming, so matchCount reports every matching row. For example, 73
        // matching rows give matchCount 73, with the 50 lowest row numbers returned.
        final int totalMatches = distinctRows.size();
        final boolean truncated = distinctRows.size() > MAX_ROWS;
        while (distinctRows.size() > MAX_ROWS) {
            distinctRows.pollLast(); // keep lowest MAX_ROWS row numbers
        }

        // Materialize the matched rows as cell lists via the shared factory.
        final var cellsByRow = AiTableColumns.rowCells(composedTable, distinctRows, columnDisposition);

        // Matching used all columns, but the output holds only the columns in columnDisposition.
        final JSONObject bytype = AiTableColumns.toJson(columnDisposition, cellsByRow);
        bytype.put("matchCount", totalMatches);
        if (truncated) bytype.put("note", "More than 50 rows matched; first 50 returned");

        return new JSONObject().put("result", AiDataMarkdown.toMarkdown(bytype));
    }
}
