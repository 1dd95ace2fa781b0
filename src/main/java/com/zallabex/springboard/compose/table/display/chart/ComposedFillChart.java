/*
 * A fill chart with an optional color and an optional display value, written to JSON as type
 * "fill" and centered by default.
 */
package com.zallabex.springboard.compose.table.display.chart;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.springboard.config.Attributes;

import org.json.JSONObject;

public class ComposedFillChart extends ComposedChart {
    public final String color;
    public final DisplayCell value;

    public ComposedFillChart(String color, DisplayCell value) {
        this.color = color;
        this.value = value;
    }

    @Override
    public String getMinWidth() {
        return "2ch";
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject()
                .put("type", CHART_TYPE_FILL);
        // Null fields are left out of the JSON, so fromJson has to read both of them back with opt
        // calls.
        if (color != null) result.put("color", color);
        if (value != null) result.put("value", value.toSpringboardJson());
        return result;
    }

    public static ComposedFillChart fromJson(JSONObject jChart) {
        DisplayCell value = null;
        Object jValue = jChart.opt("value");
        if (jValue != null) value = DisplayCell.fromSpringboardJson(jValue);
        // optString gives an empty string when "color" is absent. A chart built with a null color
        // therefore comes back from a JSON round trip with "" as its color.
        return new ComposedFillChart(
                jChart.optString("color"),
                value
        );
    }

    @Override
    public String getDefaultHorizontalAlignment() {
        return Attributes.VAL_HORIZONTAL_ALIGNMENT_CENTER;
    }

    @Override
    public String getChartValue() {
        // Null here means the chart has no value, so callers must handle a missing chart value.
        if (value != null) return value.toString();
        else return null;
    }
}
