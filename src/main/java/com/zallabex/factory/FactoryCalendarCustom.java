/*
 * Calendar defined by a "path" key. getPath builds a new ProjectPath from that value on each call.
 */
package com.zallabex.factory;

import com.zallabex.spectre.project.ProjectPath;

import org.json.JSONObject;

public class FactoryCalendarCustom extends FactoryCalendar
{
    public static final String PROP_PATH = "path";

    FactoryCalendarCustom(JSONObject jObj)
    {
        super(jObj);
    }

    public ProjectPath getPath() { return new ProjectPath(_json.getString(PROP_PATH)); }
}
