/*
 * Holds a named macro definition and converts it to and from an attribute object. Parsing returns
 * null for a null object or a non-String attribute, and unparsing writes only the fields that are
 * not null.
 */
package com.zallabex.report;

import com.zallabex.om.obj;

public class Report_macro
{

    public Report_macro(String name, String defn)
    {
        this.name = name;
        this.defn = defn;
    }

    public static Report_macro parse_obj(obj obj1)
    {
        if(obj1 == null)
            return null;
        String s;
        String s1;
        try
        {
            s = (String)obj1.get_attr_value("Name");
            s1 = (String)obj1.get_attr_value("Definition");
        }
        catch(ClassCastException classcastexception)
        {
            return null;
        }
        return new Report_macro(s, s1);
    }

    public obj unparse()
    {
        obj obj1 = new obj();
        if(name != null)
            obj1.set_attr_value("Name", name);
        if(defn != null)
            obj1.set_attr_value("Definition", defn);
        return obj1;
    }

    public String name;
    public String defn;
}
