/*
 * Static get and set pairs for each of the four access_token_info fields, reading or writing it
 * directly. The two int timestamps travel as Integer, so getters never return null.
 */
package com.zallabex.libclient;

/**
 * Accessor class for handling the access_token_info structure. DO NOT
 * modify.
 */
public class access_token_info_accessor_v1
{
    public static String get_name(access_token_info p)
    {
        return p.name;
    }

    public static void set_name(access_token_info p, String value)
    {
        p.name = value;
    }

    public static String get_comment(access_token_info p)
    {
        return p.comment;
    }

    public static void set_comment(access_token_info p, String value)
    {
        p.comment = value;
    }

    public static Integer get_created(access_token_info p)
    {
        return p.created;
    }

    /**
     * A null value throws NullPointerException on unboxing.
     */
    public static void set_created(access_token_info p, Integer value)
    {
        p.created = value;
    }

    public static Integer get_expires(access_token_info p)
    {
        return p.expires;
    }

    /**
     * As with created, null cannot be stored here.
     */
    public static void set_expires(access_token_info p, Integer value)
    {
        p.expires = value;
    }

}
