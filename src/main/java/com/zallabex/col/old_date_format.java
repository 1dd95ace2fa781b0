/*
 * Public holder whose constructor allocates four separator slots and three length slots.
 */
package com.zallabex.col;

public class old_date_format
{
    public String as_string;
    public String[] sep;
    public String order;
    public int[] len;

    public old_date_format()
    {
        sep = new String[4];
        len = new int[3];
    }
}
