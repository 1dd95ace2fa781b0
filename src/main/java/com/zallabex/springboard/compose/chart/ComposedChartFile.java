/*
 * Composed file holding one chart: toJsonBase supplies the common fields and the chart is added
 * under "chart".
 */
package com.zallabex.springboard.compose.chart;

import com.zallabex.springboard.compose.ComposedFile;
import com.zallabex.springboard.util.DiError;

import java.util.List;

import org.json.JSONObject;

public class ComposedChartFile extends ComposedFile
{
  public final ComposedChart chart;

  public ComposedChartFile(ComposedChart chart, List<DiError> errors)
  {
    super(errors);
    this.chart = chart;
  }

  @Override
  public JSONObject toJson(boolean includeStack)
  {
    JSONObject jo = toJsonBase(includeStack);
    jo.put("chart", chart.toJson());
    return jo;
  }

  /**
   * Only the chart is read back; the error list is passed as null.
   */
  public static ComposedChartFile fromJson(JSONObject jo)
  {
    ComposedChart chart = ComposedChart.fromJson(jo.getJSONObject("chart"));
    return new ComposedChartFile(chart, null);
  }
}
