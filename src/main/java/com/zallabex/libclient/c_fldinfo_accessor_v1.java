/*
 * Static get and set pairs for all six c_fldinfo fields, each reading or writing one field
 * directly with no validation. The four int fields are passed as Integer, so their getters never
 * return null.
 */
package com.zallabex.libclient;

/**
 * Accessor class for handling the c_fldinfo structure. DO NOT
 * modify.
 */
public class c_fldinfo_accessor_v1
{
    public static String get_name(c_fldinfo p)
    {
        return p.name;
    }

    public static void set_name(c_fldinfo p, String value)
    {
        p.name = value;
    }

    public static Integer get_dtype(c_fldinfo p)
    {
        return p.dtype;
    }

    /**
     * Unboxing makes a null value throw NullPointerException.
     */
    public static void set_dtype(c_fldinfo p, Integer value)
    {
        p.dtype = value;
    }

    public static Integer get_flags(c_fldinfo p)
    {
        return p.flags;
    }

    public static void set_flags(c_fldinfo p, Integer value)
    {
        p.flags = value;
    }

    public static Integer get_num_kvalues(c_fldinfo p)
    {
        return p.num_kvalues;
    }

    /**
     * No range check is made here, so negative counts are stored as given.
     */
    public static void set_num_kvalues(c_fldinfo p, Integer value)
    {
        p.num_kvalues = value;
    }

    public static Integer get_info_key(c_fldinfo p)
    {
        return p.info_key;
    }

    /**
     * Like the other int setters, null is rejected by unboxing.
     */
    public static void set_info_key(c_fldinfo p, Integer value)
    {
        p.info_key = value;
    }

    public static String get_format(c_fldinfo p)
    {
        return p.format;
    }

    public static void set_format(c_fldinfo p, String value)
    {
        p.format = value;
    }

}
