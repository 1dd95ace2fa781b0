/*
 * Static get and set pairs for five bluebook fields, each reading or writing one field directly.
 * The environment and header object have no accessors here.
 */
package com.zallabex.libclient;

/**
 * Accessor class for handling the bluebook structure. DO NOT
 * modify.
 */
public class bluebook_accessor_v1
{
    public static String get_name(bluebook p)
    {
        return p.name;
    }

    public static void set_name(bluebook p, String value)
    {
        p.name = value;
    }

    public static Integer get_bmp_flag(bluebook p)
    {
        return p.bmpFlag;
    }

    /**
     * A null Integer throws NullPointerException when unboxed.
     */
    public static void set_bmp_flag(bluebook p, Integer value)
    {
        p.bmpFlag = value;
    }

    /**
     * Returns the live array, not a copy.
     */
    public static divebook_area[] get_areas(bluebook p)
    {
        return p.areas;
    }

    public static void set_areas(bluebook p, divebook_area[] value)
    {
        p.areas = value;
    }

    public static Boolean get_change_bool(bluebook p)
    {
        return p.changeBool;
    }

    /**
     * Null cannot be stored; unboxing throws.
     */
    public static void set_change_bool(bluebook p, Boolean value)
    {
        p.changeBool = value;
    }

    public static Integer get_uid(bluebook p)
    {
        return p.uid;
    }

    public static void set_uid(bluebook p, Integer value)
    {
        p.uid = value;
    }

}
