/*
 * Calendar variant that reads a fiscal year layout from JSON: month rollup, first day of week, the
 * month and day a year starts on or after, and a fiscal-year-before flag.
 */
package com.zallabex.jconnector.source;

import org.json.JSONObject;

public class SourceCalendarFiscalQuarterly extends SourceCalendar
{
   protected SourceCalendarFiscalQuarterly(JSONObject json)
   {
      super(json);
   }

   static SourceCalendarFiscalQuarterly fromJson(JSONObject json)
   {
      return new SourceCalendarFiscalQuarterly(json);
   }

   public String monthRollup()
   {
      return _json.getString("monthRollup");
   }

   public String getFirstDayOfWeek()
   {
      return _json.getString("firstDayOfWeek");
   }

   public Object[] getYearStartsOnOrAfter()
   {
      // Returns the month string and the day number as a two-element array; each getter here
      // throws JSONException if its key is missing.
      return new Object[] { _json.getString("month"), _json.getInt("day") };
   }

   public boolean getFiscalYearBefore()
   {
      return _json.getBoolean("fiscalYearBefore");
   }

   @Override
   protected String getSpectreName()
   {
      throw new RuntimeException("Not implemented");
   }

   @Override
   JSONObject toJson()
   {
      return _json;
   }
}
