/*
 * Calendar variant whose name is "offset" followed by the startMonth value from its JSON.
 */
package com.zallabex.jconnector.source;

import org.json.JSONObject;

public class SourceCalendarFiscalOffset extends SourceCalendar
{
   protected SourceCalendarFiscalOffset(JSONObject json)
   {
      super(json);
   }

   static SourceCalendarFiscalOffset fromJson(JSONObject json)
   {
      return new SourceCalendarFiscalOffset(json);
   }

   public String getStartMonth()
   {
      // getString throws JSONException when startMonth is absent.
      return _json.getString("startMonth");
   }

   @Override
   protected String getSpectreName()
   {
      return "offset " + getStartMonth();
   }

   @Override
   JSONObject toJson()
   {
      return _json;
   }
}
