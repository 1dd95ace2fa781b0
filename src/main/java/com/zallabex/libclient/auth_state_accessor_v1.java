/*
 * Static get and set pairs for the five auth_state fields, giving direct access to protected
 * fields. Primitive fields cross as Integer and Boolean, so the getters never return null.
 */
package com.zallabex.libclient;

import com.zallabex.om.obj;

/**
 * Accessor class for handling the auth_state structure. DO NOT
 * modify.
 */
public class auth_state_accessor_v1
{
    public static Integer get_state(auth_state p)
    {
        return p.state;
    }

    /**
     * A null value throws NullPointerException when unboxed.
     */
    public static void set_state(auth_state p, Integer value)
    {
        p.state = value;
    }

    public static Boolean get_password_reset_requested(auth_state p)
    {
        return p.password_reset_requested;
    }

    /**
     * Passing null fails on unboxing instead of clearing the flag.
     */
    public static void set_password_reset_requested(auth_state p, Boolean value)
    {
        p.password_reset_requested = value;
    }

    public static String get_otp_issuer(auth_state p)
    {
        return p.otp_issuer;
    }

    public static void set_otp_issuer(auth_state p, String value)
    {
        p.otp_issuer = value;
    }

    public static String get_otp_proposed_secret_base32(auth_state p)
    {
        return p.otp_proposed_secret_base32;
    }

    public static void set_otp_proposed_secret_base32(auth_state p, String value)
    {
        p.otp_proposed_secret_base32 = value;
    }

    public static obj get_details(auth_state p)
    {
        return p.details;
    }

    /**
     * Replacing details changes the base map that describeNextStepForWebClient builds on.
     */
    public static void set_details(auth_state p, obj value)
    {
        p.details = value;
    }

}
