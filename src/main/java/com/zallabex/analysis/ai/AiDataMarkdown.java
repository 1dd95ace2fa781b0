/*
 * Renders a JSON object's columns and rows as a markdown table headed by a right-aligned Row
 * column, then appends optional total, match and note lines, joined by newlines.
 */
package com.zallabex.analysis.ai;

import com.zallabex.output.markdown.MarkdownTable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AiDataMarkdown {
    public static final String ROW_HEADER = "Row";

    private AiDataMarkdown() { }

    /**
     * If columns is missing, the table has only the Row header; if rows is missing, the table has
     * headers only.
     */
    public static String toMarkdown(JSONObject dataJson) {
        var headers = new ArrayList<String>();
        headers.add(ROW_HEADER);
        final var columns = dataJson.optJSONArray("columns");
        for (int i = 0; columns != null && i < columns.length(); i++) {
            headers.add(columns.optString(i));
        }

        var alignments = new ArrayList<MarkdownTable.Alignment>();
        alignments.add(MarkdownTable.Alignment.RIGHT);

        while (alignments.size() < headers.size()) {
            alignments.add(MarkdownTable.Alignment.NONE);
        }

        final var table = new MarkdownTable(headers, alignments);

        final var rows = dataJson.optJSONArray("rows");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            // getJSONArray throws if an entry is not an array, and optString returns empty text
            // for missing or null cells.
            final var row = rows.getJSONArray(i);
            var cells = new ArrayList<String>();
            for (int j = 0; j < row.length(); j++) cells.add(row.optString(j));
            table.addRow(cells);
        }

        var results = new ArrayList<>(List.of(table.toString()));

        if (dataJson.has("totalRows")) {
            results.add("");
            results.add("Total rows: " + dataJson.get("totalRows"));
        }
        if (dataJson.has("matchCount")) {
            // Without totalRows, the leading newline leaves a blank line after the table.
            String prefix = dataJson.has("totalRows") ? "" : "\n";
            results.add(prefix + "Matching rows: " + dataJson.get("matchCount"));
        }
        if (dataJson.has("note")) {
            // A size of 1 means only the table is present; for example, totalRows 10 and note x
            // give the table, a blank line, Total rows: 10, then Note: x.
            String prefix = results.size() == 1 ? "\n" : "";
            results.add(prefix + "Note: " + dataJson.optString("note"));
        }
        return String.join("\n", results);
    }

}
