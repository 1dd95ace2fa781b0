/*
 * One category of a linear chart: its display label and the composed line it came from, with JSON
 * conversion. fromJson passes the array index on to the line.
 */
package com.zallabex.springboard.compose.chart.linear;

import com.zallabex.springboard.compose.ComposedLine;

import org.json.JSONObject;

public class LinearChartCategory {
    public final String label;
    public final ComposedLine line;

    public LinearChartCategory(String label, ComposedLine line) {
        this.label = label;
        this.line = line;
    }

    public JSONObject toJson() {
        JSONObject ret = new JSONObject();
        // Both fields are always written, so line must not be null.
        ret.put("label", label);
        ret.put("line", line.toJson());
        return ret;
    }

    public static LinearChartCategory fromJson(JSONObject json, int index) {
        var label = json.getString("label");
        var line = ComposedLine.fromJson(json.getJSONObject("line"), index);
        return new LinearChartCategory(label, line);
    }
}
