/*
 * Composed chart cell holding the ids of the cell overrides that apply to it, with a JSON round
 * trip.
 */
package com.zallabex.springboard.compose.chart;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComposedCell
{
  public final List<String> cellOverrideIds;

  public ComposedCell(List<String> cellOverrideIds)
  {
    this.cellOverrideIds = cellOverrideIds;
  }
 
  /**
   * The copy shares the other cell's id list rather than copying it.
   */
  public ComposedCell(ComposedCell other)
  {
    this.cellOverrideIds = other.cellOverrideIds;
  }

  public JSONObject toJson()
  {
    JSONObject jo = new JSONObject();
    jo.put("cellOverrideIds", cellOverrideIds);
    return jo;
  }

  /**
   * An absent cellOverrideIds key gives a null list; an array gives a list of its strings in the
   * same order.
   */
  public static ComposedCell fromJson(JSONObject jo)
  {
    List<String> cellOverrideIds = null;
    JSONArray ca = jo.optJSONArray("cellOverrideIds");
    if (ca != null)
    {
      cellOverrideIds = new ArrayList<>();
      for (int i = 0; i < ca.length(); ++i)
      {
        cellOverrideIds.add(ca.getString(i));
      }
    }
    return new ComposedCell(cellOverrideIds);
  }
}
