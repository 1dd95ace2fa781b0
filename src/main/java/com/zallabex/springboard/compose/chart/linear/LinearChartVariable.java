/*
 * One series of a linear chart: its label, the values that the composer builds one per category,
 * and the composed line the series came from, with JSON conversion.
 */
package com.zallabex.springboard.compose.chart.linear;

import com.zallabex.springboard.compose.ComposedLine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LinearChartVariable {
    public final String label;
    public final List<LinearChartValue> values;
    public final ComposedLine line;

    public LinearChartVariable(String label,
                               List<LinearChartValue> values,
                               ComposedLine line) {
        this.label = label;
        this.values = values;
        this.line = line;
    }

    /**
     * All three fields are written, and values keep their order so they line up with the chart's
     * categories.
     */
    public JSONObject toJson() {
        JSONObject ret = new JSONObject();
        ret.put("label", label);
        ret.put("values", values.stream().map(LinearChartValue::toJson).toList());
        ret.put("line", line.toJson());
        return ret;
    }

    public static LinearChartVariable fromJson(JSONObject json, int index) {
        var label = json.getString("label");
        var variable = json.getJSONArray("values");
        List<LinearChartValue> values = new ArrayList<>();
        for (int i = 0; i < variable.length(); i++)
            values.add(LinearChartValue.fromJson(variable.getJSONObject(i)));
        var line = ComposedLine.fromJson(json.getJSONObject("line"), index);
        return new LinearChartVariable(label, values, line);
    }
}
