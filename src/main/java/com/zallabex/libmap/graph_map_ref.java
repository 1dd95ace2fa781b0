/*
 * Serializable pair of a reference string and a db_row number.
 */
package com.zallabex.libmap;

import java.io.Serializable;

public class graph_map_ref implements Serializable
{
    private static final long serialVersionUID = 1L;
    public String reference;
    public int db_row;

    public graph_map_ref(String _reference, int _db_row)
    {
        // Copies the text; a null _reference throws NullPointerException.
        reference = new String(_reference);
        db_row = _db_row;
    }
}
