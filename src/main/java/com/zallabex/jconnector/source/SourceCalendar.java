/*
 * Base of the calendar variants read from source JSON. fromJson picks a subclass by the type key,
 * and the static getSpectreName turns a calendar, or its absence, into a calendar name string.
 */
package com.zallabex.jconnector.source;

import org.json.JSONObject;

public abstract class SourceCalendar
{
   protected JSONObject _json;

   protected SourceCalendar(JSONObject json)
   {
      _json = json;
   }

   /**
    * A null JSON, or a type that matches none of the three, including a missing one, gives null.
    */
   static SourceCalendar fromJson(JSONObject json)
   {
      if (json != null)
      {
         var type = json.optString("type");
         if (type != null)
         {
            if (type.equals("offset"))
               return SourceCalendarFiscalOffset.fromJson(json);
            if (type.equals("fiscal"))
               return SourceCalendarFiscalQuarterly.fromJson(json);
            if (type.equals("iso 8601"))
               return SourceCalendarISO8601.fromJson(json);
         }
      }

      return null;
   }

   protected abstract String getSpectreName();

   static String getSpectreName(SourceCalendar calendar)
   {
      // A missing calendar maps to standard.
      return calendar == null ? "standard" : calendar.getSpectreName();
   }

   JSONObject toJson()
   {
      return _json;
   }
}
