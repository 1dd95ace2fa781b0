/*
 * Base for composed charts; the type string picks the subclass when reading JSON.
 */
package com.zallabex.springboard.compose.chart;

import com.zallabex.springboard.compose.chart.linear.ComposedLinearChart;
import com.zallabex.springboard.compose.chart.pie.ComposedPieChart;
import com.zallabex.springboard.util.BugError;

import org.json.JSONObject;

public abstract class ComposedChart
{
  public final String type;

  protected ComposedChart(String type)
  {
    this.type = type;
  }

  public abstract JSONObject toJson();

  /**
   * "linear" and "pie" go to their subclass readers, and any other value is a BugError; a missing
   * type key makes getString throw.
   */
  public static ComposedChart fromJson(JSONObject jo)
  {
    String type = jo.getString("type");
    if (type.equals("linear"))
    {
      return ComposedLinearChart.fromJson(jo);
    }
    if (type.equals("pie"))
    {
      return ComposedPieChart.fromJson(jo);
    }
    throw new BugError("chart type " + type);
  }
}
