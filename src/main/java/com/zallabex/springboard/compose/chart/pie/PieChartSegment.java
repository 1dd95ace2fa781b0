/*
 * Pairs a segment label with its composed value and the composed line it came from. The three are
 * serialized under the keys label, value and line. The line index is not stored in the JSON, so
 * fromJson takes it from the caller, which passes the segment's array position.
 */
package com.zallabex.springboard.compose.chart.pie;

import com.zallabex.springboard.compose.ComposedLine;

import org.json.JSONObject;

public class PieChartSegment {
    public final String label;
    public final PieChartValue value;
    public final ComposedLine line;

    public PieChartSegment(String label, PieChartValue value, ComposedLine line) {
        this.label = label;
        this.value = value;
        this.line = line;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("label",label);
        json.put("value",value.toJson());
        json.put("line",line.toJson());
        return json;
    }

    static public PieChartSegment fromJson(JSONObject json, int lineIndex) {
        String label = json.getString("label");
        PieChartValue value = PieChartValue.fromJson(json.getJSONObject("value"));
        ComposedLine line = ComposedLine.fromJson(json.getJSONObject("line"),lineIndex);
        return new PieChartSegment(label,value,line);
    }
}
