/*
 * Calendar variant with no settings of its own; its name is always iso 8601.
 */
package com.zallabex.jconnector.source;

import org.json.JSONObject;

public class SourceCalendarISO8601 extends SourceCalendar
{
   protected SourceCalendarISO8601(JSONObject json)
   {
      super(json);
   }

   static SourceCalendarISO8601 fromJson(JSONObject json)
   {
      return new SourceCalendarISO8601(json);
   }

   @Override
   protected String getSpectreName()
   {
      return "iso 8601";
   }

   @Override
   JSONObject toJson()
   {
      return _json;
   }
}
