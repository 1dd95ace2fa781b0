/*
 * Calendar without a "path" key. Its type is read from the JSON on each call.
 */
package com.zallabex.factory;

import org.json.JSONObject;

public class FactoryCalendarBuiltin extends FactoryCalendar
{
    public static final String PROP_TYPE = "type";

    FactoryCalendarBuiltin(JSONObject jObj)
    {
        super(jObj);
    }

    public String getType()
    {
        return _json.getString(PROP_TYPE);
    }
}
