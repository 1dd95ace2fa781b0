/*
 * The value-axis scale of a linear chart: nullable bounds, an optional format and a hide flag,
 * converted to and from JSON.
 */
package com.zallabex.springboard.compose.chart.linear;

import org.json.JSONObject;

public class LinearChartScale {
    public final Double min;
    public final Double max;
    public final String format;
    public final boolean hideScale;

    public LinearChartScale(Double min, Double max, String format, boolean hideScale) {
        this.min = min;
        this.max = max;
        this.format = format;
        this.hideScale = hideScale;
    }

    public JSONObject toJson() {
        // Min and max are always written; a null bound is written as null.
        JSONObject ret = new JSONObject().put("min", min).put("max", max);
        // Format and hideScale are written only when set, so a visible scale omits the flag.
        if (format != null) ret.put("format", format);
        if (hideScale) ret.put("hideScale", true);
        return ret;
    }

    public static LinearChartScale fromJson(JSONObject json) {
        // A missing min or max reads back as null rather than as a number.
        Double min = json.opt("min") == null ? null : json.getDouble("min");
        Double max = json.opt("max") == null ? null : json.getDouble("max");
        String format = json.optString("format");
        // A missing hideScale reads as false.
        boolean hideScale = json.optBoolean("hideScale");
        return new LinearChartScale(min, max, format, hideScale);
    }
}
