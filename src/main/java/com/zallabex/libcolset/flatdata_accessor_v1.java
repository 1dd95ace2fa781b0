/*
 * Gives static access to flatdata's columns, row count and index column from outside the package.
 * set_num_rows unboxes its Integer, so passing null throws NullPointerException.
 */
package com.zallabex.libcolset;

import com.zallabex.col.col;

public class flatdata_accessor_v1 {
    public static flatcol[] get_columns(flatdata obj) {
        return obj.columns;
    }
    public static void set_columns(flatdata obj, flatcol[] value) {
        obj.columns = value;
    }
    public static Integer get_num_rows(flatdata obj) {
        return obj.numRows;
    }
    public static void set_num_rows(flatdata obj, Integer value) {
        obj.numRows = value;
    }
    public static col get_ind_colp(flatdata obj) {
        return obj.indColp;
    }
    public static void set_ind_colp(flatdata obj, col value) {
        obj.indColp = value;
    }
}
