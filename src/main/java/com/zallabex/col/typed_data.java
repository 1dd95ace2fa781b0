package com.zallabex.col;

/** typed_data A typed value to pass to functions that may
    convert (to another data type) the data for the
    life of the function.*/
public class typed_data{
    /** One of the col_base type flags*/
    public byte dtype;
    /** An object the data is */
    public Object datap;
    /**
     * Stores both as given; nothing checks that datap matches dtype.
     */
    public typed_data(byte d, Object dp){
        dtype = d;
        datap = dp;
    }
}
