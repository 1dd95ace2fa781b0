/*
 * Wraps a calendar JSON object and reads its name once at construction. create returns a
 * FactoryCalendarCustom when the JSON has a "path" key, and a FactoryCalendarBuiltin otherwise.
 */
package com.zallabex.factory;

import com.zallabex.spectre.Name;

import org.json.JSONObject;

public abstract class FactoryCalendar
{
    protected final JSONObject _json;
    private final Name _name;

    public static final String PROP_NAME = "name";

    protected FactoryCalendar(JSONObject jObj)
    {
        _json = jObj;
        // getString throws JSONException if the name is missing, so every calendar must have one.
        _name = new Name(_json.getString(PROP_NAME));
    }

    static FactoryCalendar create(JSONObject jObjCal)
    {
        FactoryCalendar calendar;
        if (jObjCal.has("path")) {
            calendar = new FactoryCalendarCustom(jObjCal);
        } else {
            calendar = new FactoryCalendarBuiltin(jObjCal);
        }
        return calendar;
    }

    public JSONObject getJson() { return _json; }

    public Name getName() { return _name; }
}
