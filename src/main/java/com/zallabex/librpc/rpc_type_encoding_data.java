package com.zallabex.librpc;

/**
 * A encoding for a single data type (the type and a byte-array containing the encoding).
 *
 */
public class rpc_type_encoding_data
{

    /**
     * The datatype.
     */
    public short type;
    
    /**
     * The encoding.
     */
    public byte [] encodings;

    public rpc_type_encoding_data (int type, byte [] encodings)
    {
        // The int type is narrowed to short. Values outside the short range wrap, for example
        // 40000 becomes -25536.
        this.type = (short) type;
        this.encodings = encodings;
    }

    /**
     * Default constructor.
     */
    public rpc_type_encoding_data()
    {
    }

}
