/*
 * Composed display for a chart cell. It writes the chart and optional style to JSON, and fromJson
 * reads them back. The public alignment method ignores the style and decides from the chart kind.
 */
package com.zallabex.springboard.compose.table.display;

import com.zallabex.springboard.compose.table.display.chart.ComposedAlertChart;
import com.zallabex.springboard.compose.table.display.chart.ComposedBulletChart;
import com.zallabex.springboard.compose.table.display.chart.ComposedChart;
import com.zallabex.springboard.config.Attributes;

import org.json.JSONObject;

public class ComposedChartCellDisplay extends ComposedCellDisplay {

  public static final String TYPE_CHART = "chart";

  public final ComposedChart chart;

  public ComposedChartCellDisplay(ComposedChart chart, Attributes style) {
    super(style);
    this.chart = chart;
  }

  @Override
  public JSONObject toJson() {
    // The "style" key is written only when a style exists, and fromJson reads it only when that
    // key is present.
    JSONObject json = new JSONObject().
      put("type", TYPE_CHART).
      put("chart", chart.toJson());
    if (style != null)
      json.put("style", style.toJson());
    return json;
  }

  public static ComposedChartCellDisplay fromJson(JSONObject json) {
    ComposedChart chart = ComposedChart.fromJson(json.getJSONObject("chart"));

    Attributes style = null;
    if (json.has("style"))
      style = Attributes.fromJson(json.getJSONObject("style"));

    return new ComposedChartCellDisplay(chart, style);
  }

  @Override
  public String getHorizontalAlignment() {
    if (chart instanceof ComposedBulletChart)
      return "left";
    if (chart instanceof ComposedAlertChart && ((ComposedAlertChart)chart).value != null) {
      if (((ComposedAlertChart)chart).value.isNumeric())
        return "right";
      return "left";
    }
    return "center";
  }


  @Override
  protected String getDefaultHorizontalAlignment() {
    // Passes the default on to the chart itself.
    return chart.getDefaultHorizontalAlignment();
  }
}
