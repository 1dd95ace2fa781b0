/*
 * Static getters and setters read and write an rpc_type_encoding_data's type and encodings fields
 * directly, boxing the short type as a Short for callers.
 */
package com.zallabex.librpc;

/**
 * Used to access version 1 data.
 *
 */
public class rpc_type_encoding_data_accessor_v1
{

    public static Short get_type(rpc_type_encoding_data data)
    {
        return data.type;
    }
    
    public static void set_type(rpc_type_encoding_data data, Short type)
    {
        // Auto-unboxing the Short means a null type throws NullPointerException here.
        data.type = type;
    }
    
    public static byte [] get_encodings(rpc_type_encoding_data data)
    {
        return data.encodings;
    }
    
    public static void set_encodings(rpc_type_encoding_data data, byte [] encodings)
    {
        data.encodings = encodings;
    }
    

}
