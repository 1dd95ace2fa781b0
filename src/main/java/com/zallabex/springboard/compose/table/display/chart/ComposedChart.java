/*
 * Reads and writes table-cell chart descriptions as JSON. It picks the concrete chart class from
 * the "type" string, and each subclass reports its own minimum width, default horizontal alignment
 * and displayed value.
 */
package com.zallabex.springboard.compose.table.display.chart;

import com.zallabex.springboard.util.BugError;

import org.json.JSONObject;

public abstract class ComposedChart {
    public static final String CHART_TYPE_FILL = "fill";
    public static final String CHART_TYPE_ALERT = "alert";
    public static final String CHART_TYPE_BULLET = "bullet";
    public static final String CHART_TYPE_IMAGE = "image";

    public abstract String getMinWidth();

    public abstract JSONObject toJson();

    /**
     * getString requires a "type" key. An unknown type, such as "pie", ends in a BugError rather
     * than a null chart.
     */
    public static ComposedChart fromJson(JSONObject jChart) {
        String type = jChart.getString("type");
        if (type.equals(CHART_TYPE_FILL)) return ComposedFillChart.fromJson(jChart);
        else if (type.equals(CHART_TYPE_ALERT)) return ComposedAlertChart.fromJson(jChart);
        else if (type.equals(CHART_TYPE_BULLET)) return ComposedBulletChart.fromJson(jChart);
        else if (type.equals(CHART_TYPE_IMAGE)) return ComposedImageChart.fromJson(jChart);
        else throw new BugError("unrecognized chart type \"" + type + "\"");
    }

    public abstract String getDefaultHorizontalAlignment();

    public abstract String getChartValue();
}
