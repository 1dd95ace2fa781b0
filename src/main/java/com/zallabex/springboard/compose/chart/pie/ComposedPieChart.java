/*
 * Holds a composed pie chart and converts it to and from JSON. The chart has its segments, an
 * optional legend and a show-values flag. fromJson reads back what toJson writes and rebuilds each
 * segment with its array position as its line index.
 */
package com.zallabex.springboard.compose.chart.pie;

import com.zallabex.springboard.compose.chart.ComposedChart;
import com.zallabex.springboard.compose.chart.legend.Legend;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComposedPieChart extends ComposedChart {
    public static final String TYPE_PIE = "pie";

    public final List<PieChartSegment> segments;
    public final Legend legend;
    public final boolean showValues;

    public ComposedPieChart(List<PieChartSegment> segments, Legend legend, boolean showValues) {
        super(TYPE_PIE);

        this.segments = segments;
        this.legend = legend;
        this.showValues = showValues;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("type", TYPE_PIE);
        // Segments are written in list order, and fromJson relies on that order to give each
        // segment back its line index.
        json.put("segments", segments.stream().map(PieChartSegment::toJson).toList());
        if (legend != null)
            json.put("legend", legend.toJson());

        // The key is written only when the flag is true. fromJson reads a missing key as false, so
        // both values round-trip.
        if (showValues)
            json.put("showValues", this.showValues);

        return json;
    }

    static public ComposedPieChart fromJson(JSONObject json) {
        String type = json.getString("type");
        // A type field other than "pie" is treated as an internal error, not as bad input.
        if (!type.equals(TYPE_PIE))
            throw new BugError("type "+type);

        List<PieChartSegment> segments = new ArrayList<>();
        JSONArray segmentsJson = json.getJSONArray("segments");
        // The loop index becomes the segment's line index: the first segment gets 0, the second 1,
        // and so on.
        for (int segmentIndex=0; segmentIndex < segmentsJson.length(); ++segmentIndex) {
            segments.add(PieChartSegment.fromJson(segmentsJson.getJSONObject(segmentIndex),segmentIndex));
        }

        Legend legend = null;
        // optJSONObject gives null when the key is missing, which leaves the chart without a
        // legend.
        var legendJson = json.optJSONObject("legend");
        if (legendJson != null)
            legend = Legend.fromJson(legendJson);

        boolean showValues = json.optBoolean("showValues",false);

        return new ComposedPieChart(segments,legend,showValues);
    }
}
