/*
 * Wraps a JSON object holding an optional "rowCount" and a "columns" array of column objects, and
 * reads counts, names and columns from it on demand. Columns are built from calculation info by
 * SourceTableColumn.create and read back through SourceTableColumn views over the same JSON
 * entries. setUsageInfo summarizes the table's shape into a usage session.
 */
package com.zallabex.jconnector.source;

import com.zallabex.jconnector.source.requests.SourceCalcsRequest;
import com.zallabex.jconnector.usage.CurrentUsageSession;
import com.zallabex.spectre.Name;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.OptionalLong;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Represent a table, that is, a number of rows arranged in a set of columns.
 * The row count might not be known.
 */
public class SourceTable {
    /**
     * The JSON is the only state; toJson hands out this same object, so changes made through it
     * show up in this table.
     */
    private JSONObject _json;
    private SourceTable(JSONObject json) { _json = json; }
    static SourceTable fromJson(JSONObject json) { return new SourceTable(json); }
    /**
     * An empty table with a known row count of 0, unlike the other factory, which leaves rowCount
     * out when it is unknown.
     */
    static SourceTable create() {
        JSONObject json = new JSONObject()
                .put("rowCount", 0)
                .put("columns", new JSONArray());
        return new SourceTable(json);
    }
    /**
     * uniqueValueCounts is looked up by each column's name; columns missing from it get no count.
     */
    static SourceTable create(OptionalLong rowCount, List<SourceCalcsRequest.CalcInfo> calcs, Map<Name, Long> uniqueValueCounts) {
        JSONObject json = new JSONObject()
                .put("columns", calcs.stream().map(
                        calc -> SourceTableColumn.create(calc, uniqueValueCounts).toJson()).toList());
        rowCount.ifPresent(count -> json.put("rowCount", count));
        return new SourceTable(json);
    }
    JSONObject toJson() { return _json; }

    public OptionalLong getRowCount() {
        // An absent key means the count is unknown, which is distinct from a stored 0.
        if (_json.has("rowCount")) {
            return OptionalLong.of(_json.getLong("rowCount"));
        }
        else {
            return OptionalLong.empty();
        }
    }

    public int getColumnCount() {
        JSONArray columns = _json.getJSONArray("columns");
        return columns.length();
    }

    public List<Name> getColumnNames() {
        JSONArray columns = _json.getJSONArray("columns");
        List<Name> columnNames = new ArrayList<>();
        for (int i = 0; i < columns.length(); i++) {
            JSONObject columnJson = columns.getJSONObject(i);
            columnNames.add(new Name(columnJson.getString("name")));
        }
        return columnNames;
    }

    public SourceTableColumn getColumn(int index) {
        // The returned column wraps the array entry itself; an index outside the array makes
        // org.json throw a JSONException.
        return SourceTableColumn.fromJson(_json.getJSONArray("columns").getJSONObject(index));
    }

    public SourceTableColumn getColumn(Name name) {
        JSONArray columns = _json.getJSONArray("columns");
        for (int i = 0; i < columns.length(); i++) {
            JSONObject columnJson = columns.getJSONObject(i);
            // Columns are scanned in order and the first name match wins; null is returned when
            // none matches.
            if (new Name(columnJson.getString("name")).equals(name)) {
                return SourceTableColumn.fromJson(columnJson);
            }
        }
        return null;
    }

    String describe() {
        int columnCount = getColumnCount();
        String description = columnCount + " columns";
        if (getRowCount().isPresent()) {
            // For example, 120 rows and 3 columns gives "120 rows 3 columns"; without a row count
            // it is "3 columns".
            description = getRowCount().getAsLong() + " rows " + description;
        }
        return description;
    }

    void setUsageInfo(CurrentUsageSession usageSession) {
        // Row count is logged as the floor of its base-10 logarithm, e.g. 120 gives 2 and 1000
        // gives 3.
        getRowCount().ifPresent(rowCount -> usageSession.put("table.row-count-log", (int)Math.floor(Math.log10(rowCount))));
        usageSession.put("table.column-count", getColumnCount());
        int stringColumns = 0;
        int temporalColumns = 0;
        int numericColumns = 0;
        // A column's type is one string, so each column counts toward at most one of these three
        // totals; columns of other or unknown types count toward none.
        for (int i = 0; i < getColumnCount(); i++) {
            SourceTableColumn column = getColumn(i);
            if (column.getIsString()) {
                stringColumns++;
            }
            if (column.getIsTemporal()) {
                temporalColumns++;
            }
            if (column.getIsNumeric()) {
                numericColumns++;
            }
        }
        usageSession.put("table.string-column-count", stringColumns);
        usageSession.put("table.temporal-column-count", temporalColumns);
        usageSession.put("table.numeric-column-count", numericColumns);
    }
}
