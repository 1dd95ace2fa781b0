/*
 * Describes the structure of the resolved table for the AI client as pretty-printed JSON.
 * computeData gathers descriptions from the source analysis, classifies each composed column
 * through _classifyColumn and swaps internal names for user-facing labels, then tallies body rows
 * by their expand dimensions. It adds row counts from the dive window, the available dimensions,
 * summary columns and filters from _available, and the dive path from the analysis parent infos.
 * The _hideDataValues flag, fixed at construction, keeps data-derived text such as cross values
 * and breadcrumb values out of the result.
 */
package com.zallabex.jconnector.ai.tools.datafetch;

import com.zallabex.analysis.compile.CompiledAnalysis;
import com.zallabex.analysis.compile.ParentInfo;
import com.zallabex.analysis.config.client.AnalysisClientDiveWindow;
import com.zallabex.analysis.config.client.AnalysisClientTable;
import com.zallabex.analysis.config.client.AnalysisClientTabularWindow;
import com.zallabex.analysis.source.CalcInfo;
import com.zallabex.analysis.source.DimensionInfo;
import com.zallabex.jconnector.ai.tools.ToolUtils;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.compose.ComposedLine;
import com.zallabex.springboard.compose.table.ComposedTable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class TableSchemaFetch extends AuroraAiChatToolDataFetch {

    public static final String NAME                = "table-schema";

    /**
     * When true, column entries carry no crossValue and dive path entries list only dimension
     * labels instead of the breadcrumb string built from each parent info; the factory in
     * AuroraAiChatToolDataFetch defaults it to true.
     */
    private final boolean _hideDataValues;

    public TableSchemaFetch(final boolean hideDataValues) {
        _hideDataValues = hideDataValues;
    }

    @Override
    public JSONObject computeData(
        final CompiledAnalysis analysis,
        final AnalysisTableGrammar.AnalysisTableFile diveFile,
        final JSONObject argsJson) throws Exception {

        // Composed table, client table and dive window all come from this one context, so column
        // ids, labels and row structure are read from the same table.
        final ToolUtils.TableContext ctx = ToolUtils.resolveTableContext(analysis, diveFile);
        final ComposedTable composedTable = ctx.composedTable();
        final AnalysisClientDiveWindow diveWindow = ctx.diveWindow();

        // Build descriptions map from the immutable source analysis layer
        final Map<String, String> descriptions = new HashMap<>();
        // Descriptions are keyed by Name string; calcs are added after dimensions, so a calc with
        // the same name as a dimension overwrites that dimension's description.
        for (final DimensionInfo dim : analysis.sourceInfo.dimensions) {
            dim.description.ifPresent(desc -> descriptions.put(dim.name.toString(), desc));
        }
        for (final CalcInfo calc : analysis.sourceInfo.calcs) {
            calc.description.ifPresent(desc -> descriptions.put(calc.name.toString(), desc));
        }

        // Any cross dimension makes the table a crosstab, but only the first is reported as
        // crossDimension; all of them are marked inView in _available.
        final List<Name> crossDims = diveWindow.getCrossDimensions();
        final boolean isCrossTab = !crossDims.isEmpty();
        // Dimension counts apply only when enabled on the table and expanded in the dive window.
        final List<Name> dimensionCountDimensions = ctx.clientTable().areDimensionCountsEnabled() ?
                                                    diveWindow.areDimensionCountsExpanded() ?
                                                        diveWindow.getCurrentDimensionCounts() :
                                                        List.of() : 
                                                    List.of();
        // Dimension names as strings so _classifyColumn can compare them with parsed dimension
        // ids; a dimension column not in this set is treated as added by a row expand.
        final Set<String> selectedDimensions = diveWindow.getSelectedDimensions().stream()
            .map(Name::toString).collect(Collectors.toSet());

        final JSONArray cols = new JSONArray();
        // colIndex walks the composed columns. It is 0-based here and reported 1-based as "col".
        for (int colIndex = 0; colIndex < composedTable.getComposedColumnCount(); colIndex++) {
            final ComposedLine col =
                composedTable.getColumnByComposedIndex(colIndex);
            // A null column is skipped but colIndex still advances, so "col" stays tied to the
            // composed index; if index 2 is null, the next column is reported as col 4.
            if (col == null) continue;
            final JSONObject obj = _classifyColumn(col.instructionId, col.dimensionValues, diveWindow, ctx.clientTable(), dimensionCountDimensions, selectedDimensions);
            obj.put("col", colIndex + 1);

            // Only classified columns with a name get a description and label; ui-only and unknown
            // entries keep their raw fields.
            final String name = obj.optString("name", null);
            if (name != null) {
                // The description is looked up by the internal name before it is replaced by the
                // label.
                final String desc = descriptions.get(name);
                if (desc != null) obj.put("description", desc);
                // Replace id (internal Name) with name (user-facing label).
                // Only include both when they differ.
                final String objType = obj.optString("type", "");
                // Dimension-like types take the dimension label, while every other named type,
                // such as summary, cross or column-expand, takes the dive column label.
                final String label = (objType.equals("dimension") ||
                                      objType.equals("dimension-count") ||
                                      objType.equals("expand-dimension")) 
                                    ? ctx.clientTable().getDimensionLabel(new Name(name)) 
                                    : ctx.clientTable().getDiveColumnLabel(new Name(name));
                // For a name "rev_q" labelled "Revenue" the entry gets id "rev_q" and name
                // "Revenue"; when label and name match, only name is kept.
                if (!label.equals(name)) obj.put("id", name);  // Name differs from label, keep both
                obj.put("name", label);
            }
            cols.put(obj);
        }

        final JSONObject resultJson = new JSONObject();

        // Table type: crosstab or tabular
        resultJson.put("tableType", isCrossTab ? "crosstab" : "tabular");
        if (isCrossTab) {
            resultJson.put("crossDimension", crossDims.get(0).toString());
        }

        // Row structure and expand analysis
        int mainRowCount = 0;
        final Map<String, Integer> expandCounts = new LinkedHashMap<>();
        
        // Each body row counts once, either as a main row or under the comma-joined list of its
        // expand dimensions; two rows expanded by Region and City plus one by Region give "Region,
        // City": 2 and "Region": 1, in first-seen order.
        for (final ComposedLine dataRow : composedTable.bodyRows) {
            // A null list is handled the same as an empty one, so such rows count as main rows.
            final List<Name> expandDims = diveWindow.getExpandDimensionsAtDataRow(dataRow);
            if (expandDims != null && !expandDims.isEmpty()) {
                final String expandKey = expandDims.stream()
                    .map(Name::toString)
                    .collect(Collectors.joining(", "));
                expandCounts.put(expandKey, expandCounts.getOrDefault(expandKey, 0) + 1);
            } else {
                mainRowCount++;
            }
        }

        final JSONObject rowsJson = new JSONObject();
        // These counts come from the dive window, not from bodyRows; a window of 120 rows with 2
        // header and 1 footer rows reports 117 data rows.
        final int headerRowCount = diveWindow.getHeaderRowCount();
        final int footerRowCount = diveWindow.getFooterRowCount();
        // Data rows are the window's total rows minus header and footer rows
        final int dataCount = diveWindow.getRowCount() - headerRowCount - footerRowCount;
        rowsJson.put("header", headerRowCount);
        rowsJson.put("data", dataCount);
        rowsJson.put("footer", footerRowCount);
        // dataBreakdown is added only when at least one body row had expand dimensions; otherwise
        // the plain counts stand alone.
        if (!expandCounts.isEmpty()) {
            final JSONArray expandArray = new JSONArray();
            for (final Map.Entry<String, Integer> entry : expandCounts.entrySet()) {
                final JSONObject expandJson = new JSONObject();
                expandJson.put("expandDimension", entry.getKey());
                expandJson.put("rowCount", entry.getValue());
                expandArray.put(expandJson);
            }
            final JSONObject breakdown = new JSONObject();
            breakdown.put("mainRows", mainRowCount);
            breakdown.put("expandRows", expandArray);
            rowsJson.put("dataBreakdown", breakdown);
        }
        resultJson.put("rows", rowsJson);

        resultJson.put("columns", cols);

        // available: labelled arrays — dims marked when in view, filters when in the filter bar
        resultJson.put("available", _available(ctx.clientTable(), diveWindow));

        // Each parent info becomes a dive path step numbered by its list position, and the current
        // view is appended last without a position.
        final List<ParentInfo> parentInfos = analysis.parentInfos;
        if (!parentInfos.isEmpty()) {
            final JSONArray diveArr = new JSONArray();
            for (int i = 0; i < parentInfos.size(); i++) {
                final ParentInfo pi  = parentInfos.get(i);
                // Hidden mode joins only the dimension labels, leaving out the values the
                // breadcrumb string carries.
                final String text  = _hideDataValues
                    ? String.join(", ", pi.dimensionLabels)
                    : ParentInfo.parentInfoToBreadcrumbStr(pi, null, null);
                diveArr.put(new JSONObject()
                    .put("position", i)
                    .put("label", text));
            }
            diveArr.put(new JSONObject()
                .put("label", "(current view)")
                .put("current", true));
            resultJson.put("divePath", diveArr); 
        }

        // The result is a JSON string indented by 2, not a nested object, so clients receive it as
        // text.
        return new JSONObject().put("result", resultJson.toString(2));
    }

    /**
     * Build the available section: three arrays, each entry identified by label,
     * with an id field added when the Name differs from the label and a selection field
     * added on filters (inFilterBar) and dimensions (inView).
     */
    private static JSONObject _available(final AnalysisClientTable clientTable, final AnalysisClientDiveWindow diveWindow) {
        // Dimensions: mark those that are currently placed in the view (selected + cross)
        final HashSet<Name> viewDims = new HashSet<>(diveWindow.getSelectedDimensions());
        // Cross dimensions count as in view along with selected ones, so a dimension used only
        // across the columns is still marked inView.
        viewDims.addAll(diveWindow.getCrossDimensions());

        final JSONArray dims = new JSONArray();
        for (final Name n : clientTable.getAvailableDimensions()) {
            final JSONObject labelled = _labelled(n, clientTable.getDimensionLabel(n));
            if (viewDims.contains(n)) labelled.put("inView", true);
            dims.put(labelled);
        }

        final JSONArray cols = new JSONArray();
        for (final Name n : clientTable.getAvailableDiveColumns()) {
            final JSONObject labelled = _labelled(n, clientTable.getDiveColumnLabel(n));
            // Columns for which isColumnGroup is true are flagged timeGroup.
            if (clientTable.isColumnGroup(n)) labelled.put("timeGroup", true);
            cols.put(labelled);
        }

        // The filter bar is copied into a hash set so each available quickview is checked with a
        // single lookup.
        final HashSet<Name> filterBar = new HashSet<>(clientTable.getSelectedQuickviews());
        final JSONArray filters = new JSONArray();
        for (final Name n : clientTable.getAvailableQuickviews()) {
            final JSONObject labelled = _labelled(n, clientTable.getQuickviewLabel(n));
            if (filterBar.contains(n)) labelled.put("inFilterBar", true);
            filters.put(labelled);
        }

        return new JSONObject()
            .put("dimensions", dims)
            .put("summaryColumns", cols)
            .put("filters", filters);
    }

    /** Build a {name, id?} object: id is added only when the Name differs from the label. */
    private static JSONObject _labelled(final Name id, final String label) {
        final JSONObject obj = new JSONObject().put("name", label);
        // For id "cust_seg" with label "Segment" this gives name "Segment" and id "cust_seg"; an
        // equal label yields name only.
        if (!label.equals(id.toString())) obj.put("id", id.toString());
        return obj;
    }

    /**
     * Classify a column and add schema-specific details.
     * When _hideDataValues is true, data-derived values (crossValue) are
     * suppressed — only the column type and label are returned.
     *
     * @param instructionId  the instruction ID of the composed column
     * @param dimensionValues dimension values for the column, or empty list if unset;
     *                        reported as crossValue for expand and cross columns
     * @param diveWindow for cross-tab and dive-based interpretation
     * @param clientTable used to look up column labels
     * @param dimensionCountDimensions dimensions currently shown as dimension counts
     * @param selectedDimensions names of the dimensions selected in the dive window;
     *                           other dimension columns are reported as expand dimensions
     * @return JSONObject with column type and schema-specific fields
     */
    private JSONObject _classifyColumn(
        final String instructionId,
        final List<String> dimensionValues,
        final AnalysisClientDiveWindow diveWindow,
        final AnalysisClientTable clientTable,
        final List<Name> dimensionCountDimensions,
        final Set<String> selectedDimensions) {

        final JSONObject obj = new JSONObject();

        // This id is tested before parsing, since the column is a UI button and carries no data.
        if (instructionId.equals("count-expand")) {
            return obj.put("type", "ui-only").put("note", "dimension count expand button — not a data column");
        }

        // A null parse means the id is not a summary-style column, so it falls through to
        // dimension parsing below.
        final AnalysisClientTabularWindow.ParsedColumnId parsed = diveWindow.parseColumnId(instructionId);
        if (parsed != null) {
            // parentColumn and expandLabel are resolved through client table labels, while name is
            // the parsed column name as it stands.
            if (parsed instanceof AnalysisClientTabularWindow.ParsedColumnExpandId ec) {
                obj.put("type", "column-expand");
                obj.put("name", ec.columnName());
                obj.put("parentColumn", clientTable.getDiveColumnLabel(new Name(ec.expandedName())));
                obj.put("expandLabel", clientTable.getDiveColumnExpandLabel(new Name(ec.expandName())));
                // crossValue joins the column's dimension values with commas, e.g. "East, 2023";
                // it is skipped in hidden mode or when the list is empty.
                if (!_hideDataValues && !dimensionValues.isEmpty()) obj.put("crossValue", String.join(", ", dimensionValues));
            } else if (parsed instanceof AnalysisClientDiveWindow.ParsedCrossGroupColumnId c) {
                obj.put("type", "cross-summary");
                obj.put("name", c.columnName());
                obj.put("groupName", c.groupName());
                // originColumn combines group and column, so group "Sales" with column "Q1" gives
                // "Sales [Q1]".
                obj.put("originColumn", c.groupName() + " [" + c.columnName() + "]");
                if (!_hideDataValues && !dimensionValues.isEmpty()) obj.put("crossValue", String.join(", ", dimensionValues));
            } else if (parsed instanceof AnalysisClientDiveWindow.ParsedCrossColumnId c) {
                obj.put("type", "cross-summary");
                obj.put("name", c.columnName());
                obj.put("originColumn", c.columnName());
                if (!_hideDataValues && !dimensionValues.isEmpty()) obj.put("crossValue", String.join(", ", dimensionValues));
            } else if (parsed instanceof AnalysisClientDiveWindow.ParsedCrossGroupTotalColumnId ct) {
                obj.put("type", "cross-total");
                obj.put("name", ct.columnName());
                obj.put("groupName", ct.groupName());
                obj.put("note", "total across all cross-dimension values");
            } else if (parsed instanceof AnalysisClientDiveWindow.ParsedCrossTotalColumnId ct) {
                obj.put("type", "cross-total");
                obj.put("name", ct.columnName());
                obj.put("note", "total across all cross-dimension values");
            } else if (parsed instanceof AnalysisClientDiveWindow.ParsedGroupColumnId gc) {
                obj.put("type", "summary");
                obj.put("name", gc.columnName());
                obj.put("groupName", gc.groupName());
                obj.put("note", gc.columnName() + " period of " + gc.groupName() + " metric");
            } else if (parsed instanceof AnalysisClientDiveWindow.ParsedBasicColumnId) {
                obj.put("type", "summary");
                obj.put("name", parsed.columnName());
            } else {
                obj.put("type", "summary");
                obj.put("name", parsed.columnName());
            }
            return obj;
        }

        final String dimName = diveWindow.parseDimensionId(instructionId);
        if (dimName != null) {
            // A dimension shown as a count is classified as dimension-count even when it is also
            // unselected, because this test comes first.
            final boolean dimensionCount = dimensionCountDimensions.stream().anyMatch(d -> d.toString().equals(dimName));
            // Any parsed dimension missing from the selected set is taken to come from a row
            // expand.
            final boolean isExpandDimension = !selectedDimensions.contains(dimName);
            if (dimensionCount) {
                obj.put("type", "dimension-count");
                obj.put("name", dimName);
                obj.put("note", "count of distinct " + dimName + " values — not a data metric");
            } else if (isExpandDimension) {
                obj.put("type", "expand-dimension");
                obj.put("name", dimName);
                obj.put("note", "added by a row expand — only populated within the expanded section");
            } else {
                obj.put("type", "dimension");
                obj.put("name", dimName);
            }
            return obj;
        }

        // Ids matching neither parser are kept as unknown with the raw instructionId so the caller
        // can still see them.
        return obj.put("type", "unknown").put("instructionId", instructionId);
    }
}
