/*
 * Returns a block of table rows as markdown for the AI client. A rows spec, defaulting to the
 * first MAX_ROWS rows, is parsed into a sorted set and trimmed to MAX_ROWS, and an optional column
 * list is gathered. The table context is then resolved and AiTableColumns picks the columns,
 * materializes the requested rows and builds the JSON that AiDataMarkdown renders. A request whose
 * rows all fall outside the table returns a message with the composed row count instead.
 */
package com.zallabex.jconnector.ai.tools.datafetch;

import com.zallabex.aichat.util.ToolArgUtils;
import com.zallabex.analysis.ai.AiDataMarkdown;
import com.zallabex.analysis.ai.AiTableColumns;
import com.zallabex.analysis.compile.CompiledAnalysis;
import com.zallabex.jconnector.ai.tools.ToolUtils;
import com.zallabex.jconnector.util.SafeDiError;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;

import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class TableDataFetch extends AuroraAiChatToolDataFetch {

    public static final String NAME = "table-data";
    private static final int MAX_ROWS = 50;

    @Override
    public JSONObject computeData(
        final CompiledAnalysis analysis,
        final AnalysisTableGrammar.AnalysisTableFile diveFile,
        final JSONObject argsJson) throws Exception {

        // ── Row spec ─────────────────────────────────────────────────────────

        final String rowsSpec = ToolArgUtils.optNonBlankString(argsJson, "rows");
        // With no rows argument the spec becomes "1-50", so the caller gets the first MAX_ROWS
        // rows.
        final String effectiveRowsSpec = (rowsSpec != null) ? rowsSpec : "1-" + MAX_ROWS;

        final TreeSet<Integer> requestedRows = ToolUtils.parseRowSpec(effectiveRowsSpec, MAX_ROWS + 1);
        // The set is sorted, so pollLast drops the highest row numbers; if parsing yields 51 rows,
        // truncated becomes true and rows above the lowest 50 are removed.
        final boolean truncated = (requestedRows.size() > MAX_ROWS);
        while (requestedRows.size() > MAX_ROWS) requestedRows.pollLast();

        // Trimming never empties a non-empty set, so this only fires when the spec itself produced
        // no row numbers.
        if (requestedRows.isEmpty()) {
            throw new SafeDiError("No valid row numbers in rows spec: \"" + effectiveRowsSpec + "\"");
        }

        // ── Column spec ───────────────────────────────────────────────────────

        Set<Integer> selectedCols = null;
        // Column numbers go into a sorted set, so duplicates collapse; getInt throws on a
        // non-numeric entry, and a null set means no column filter is passed to
        // AiTableColumns.columns.
        final JSONArray colsJson = ToolArgUtils.optNonEmptyArray(argsJson, "columns");
        if (colsJson != null) {
            selectedCols = new TreeSet<>();
            for (int i = 0; i < colsJson.length(); i++) {
                selectedCols.add(colsJson.getInt(i));
            }
        }

        // ── Fetch from table context ──────────────────────────────────────────

        final ToolUtils.TableContext ctx = ToolUtils.resolveTableContext(analysis, diveFile);
        final com.zallabex.springboard.compose.table.ComposedTable composedTable = ctx.composedTable();
        final com.zallabex.analysis.config.client.AnalysisClientTable clientTable = ctx.clientTable();
        final com.zallabex.analysis.config.client.AnalysisClientDiveWindow diveWindow = ctx.diveWindow();

        // Get column disposition from the shared factory
        final var columnDisposition = AiTableColumns.columns(composedTable, clientTable, diveWindow, selectedCols);

        // Materialize requested rows with pre-formatted cells
        final var cellsByRow = AiTableColumns.rowCells(composedTable, requestedRows, columnDisposition);

        final JSONObject bytype = AiTableColumns.toJson(columnDisposition, cellsByRow);

        // An empty rows array means none of the requested rows were materialized, so the reply
        // states the composed row count to let the caller choose a valid range.
        if (bytype.getJSONArray("rows").length() == 0) {
            return new JSONObject().put("result", "No rows in range — table has " + composedTable.getComposedRowCount() + " row(s)");
        }
        if (truncated) bytype.put("note", "Row spec exceeded 50 rows; first " + MAX_ROWS + " returned");
        return new JSONObject().put("result", AiDataMarkdown.toMarkdown(bytype));
    }
}
