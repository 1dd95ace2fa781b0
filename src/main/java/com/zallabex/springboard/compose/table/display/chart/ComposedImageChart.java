/*
 * An image chart with an optional url and an optional display value, written to JSON as type
 * "image". It reports no minimum width and is centered by default.
 */
package com.zallabex.springboard.compose.table.display.chart;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.springboard.config.Attributes;

import org.json.JSONObject;

public class ComposedImageChart extends ComposedChart {
    public final String url;
    public final DisplayCell value;

    public ComposedImageChart(String url, DisplayCell value) {
        this.url = url;
        this.value = value;
    }

    @Override
    public String getMinWidth() {
        // Returns null rather than a width such as the fill chart's "2ch".
        return null;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject()
                .put("type", CHART_TYPE_IMAGE);
        if (url != null) result.put("url", url);
        if (value != null) result.put("value", value.toSpringboardJson());
        return result;
    }

    public static ComposedImageChart fromJson(JSONObject jChart) {
        DisplayCell value = null;
        Object jValue = jChart.opt("value");
        // Only a present "value" key is decoded into a DisplayCell; otherwise value stays null.
        if (jValue != null) value = DisplayCell.fromSpringboardJson(jValue);

        // As with the fill chart, a missing "url" becomes an empty string through optString, not
        // null.
        return new ComposedImageChart(jChart.optString("url"), value);
    }

    @Override
    public String getDefaultHorizontalAlignment() {
        return Attributes.VAL_HORIZONTAL_ALIGNMENT_CENTER;
    }

    @Override
    public String getChartValue() {
        if (value != null) return value.toString();
        else return null;
    }
}
