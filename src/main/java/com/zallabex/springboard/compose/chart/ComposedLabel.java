/*
 * Chart label text with an optional context naming the instruction or line it came from; it
 * round-trips through JSON and compares by value.
 */
package com.zallabex.springboard.compose.chart;

import java.util.Objects;

import org.json.JSONObject;

public class ComposedLabel
{
  public final String text;
  public final ComposedLabelContext context;

  public ComposedLabel(String text, ComposedLabelContext context)
  {
    this.text = text;
    this.context = context;
  }

  public JSONObject toJson()
  {
    var jo = new JSONObject()
            .put("text", text);

    // A null context is left out of the JSON, and fromJson reads a missing key back as null.
    if (context != null)
      jo.put("context", context.toJson());
    
    return jo;
  }

  public static ComposedLabel fromJson(JSONObject jo)
  {
    String text = jo.getString("text");
    ComposedLabelContext context = null;

    if (jo.has("context"))
      context = ComposedLabelContext.fromJson(jo.getJSONObject("context"));
    
    return new ComposedLabel(text, context);
  }

  @Override
  public boolean equals(Object o)
  {
    if (o == null)
    {
      return false;
    }
    if (o == this)
    {
      return true;
    }
    // Exact class check, so a subclass instance never equals a plain label.
    if (o.getClass() != getClass())
    {
      return false;
    }
    
    var other = (ComposedLabel)o;
    return Objects.equals(this.text, other.text)
      && Objects.equals(this.context, other.context);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash("label", text, context);
  }
}
