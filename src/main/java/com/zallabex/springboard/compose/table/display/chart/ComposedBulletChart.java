/*
 * Holds a composed bullet chart, a list of bars drawn against a fixed scale from scaleMin to
 * scaleMax, and converts it to and from JSON. It asks for a minimum width of five characters and
 * aligns left.
 */
package com.zallabex.springboard.compose.table.display.chart;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComposedBulletChart extends ComposedChart {

    public final List<ComposedBulletChartBar> bars; // required, can be empty
    public final double scaleMin;
    public final double scaleMax;

    public ComposedBulletChart(List<ComposedBulletChartBar> bars, double scaleMin, double scaleMax) {
        this.bars = bars;

        this.scaleMin = scaleMin;
        this.scaleMax = scaleMax;
    }

    public String getMinWidth() {
        return "5ch";
    }


    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject().put("type", "bullet");

        json.put("bars", bars.stream().map(bar -> bar.toJson()).toList());

        json.put("scaleMin", scaleMin).put("scaleMax", scaleMax);

        return json;
    }

    public static ComposedBulletChart fromJson(JSONObject json) {
        List<ComposedBulletChartBar> bars = new ArrayList<>();
        // bars, scaleMin and scaleMax are required here; getJSONArray and getDouble throw if a key
        // is missing.
        JSONArray bars_json = json.getJSONArray("bars");
        for (int i = 0; i < bars_json.length(); i++) {
            bars.add(ComposedBulletChartBar.fromJson(bars_json.getJSONObject(i)));
        }

        return new ComposedBulletChart(
                bars,
                json.getDouble("scaleMin"),
                json.getDouble("scaleMax")
        );
    }

    @Override
    public String getDefaultHorizontalAlignment() {
        return "left";    // just a bar
    }

    public String getChartValue() {
        // Null bar values become empty strings, so bars with values 3, null and 7 give "3, , 7"
        // when asString renders the numbers that way.
        return bars.stream().map(bar -> bar.value == null ? "" : bar.value.asString()).collect(Collectors.joining(", "));
    }
}
