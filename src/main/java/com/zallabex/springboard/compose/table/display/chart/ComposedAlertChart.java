/*
 * Holds a composed alert chart, a shape with optional color, value and size, ready to be
 * serialized for display. toJson always writes shape and showValue and writes the other fields
 * only when set; fromJson reads the same keys back. When the value is hidden, getChartValue offers
 * it as text instead.
 */
package com.zallabex.springboard.compose.table.display.chart;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.springboard.compose.table.display.ComposedCellDisplay;

import org.json.JSONObject;

public class ComposedAlertChart extends ComposedChart {
    public static final String ALERT_SHAPE_CIRCLE = "circle";
    public static final String ALERT_SHAPE_SQUARE = "square";
    public static final String ALERT_SHAPE_TRIANGLE_UP = "triangle-up";
    public static final String ALERT_SHAPE_TRIANGLE_DOWN = "triangle-down";
    public static final String ALERT_SHAPE_ARROW_UP = "arrow-up";
    public static final String ALERT_SHAPE_ARROW_DOWN = "arrow-down";

    public final String shape;  // required
    public final String color;
    public final DisplayCell value;  // optional
    public final String size;
    public final boolean showValue;

    public ComposedAlertChart(String shape, String color, DisplayCell value, String size, boolean showValue) {
        this.shape = shape;
        this.color = color;
        this.value = value;
        this.size = size;
        this.showValue = showValue;
    }

    public String getMinWidth() {
        return null;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject().put("type", "alert");
        json.put("shape", shape);
        if (color != null) {
            json.put("color", color);
        }
        if (value != null) {
            json.put("value", value.toSpringboardJson());
        }
        if (size != null) {
            json.put("size", size.toString());
        }
        json.put("showValue", showValue);
        return json;
    }

    public static ComposedAlertChart fromJson(JSONObject json) {
        DisplayCell value = null;
        Object data_json = json.opt("value");
        if (data_json != null) {
            value = DisplayCell.fromSpringboardJson(data_json);
        }
        // optString and optBoolean fill absent keys with an empty string and false, so a missing
        // color or size comes back as an empty string rather than null.
        return new ComposedAlertChart(
                json.optString("shape"),
                json.optString("color"),
                value,
                json.optString("size"),
                json.optBoolean("showValue")
        );
    }

    @Override
    public String getDefaultHorizontalAlignment() {
        // Without a value the marker is centered; with one, alignment follows the kind of value
        // through the shared helper.
        return value != null ? ComposedCellDisplay.displayCellDefaultHorizontalAlign(value) : "center";
    }

    /**
     * Returns null when the value is shown or absent, so callers get text only when the chart
     * itself hides the number.
     */
    public String getChartValue() {
        // if the value is not visible, this is the next best thing to show
        return (!showValue && value != null) ? value.toString() : null;
    }
}
