/*
 * Gives code outside the package static get and set access to the package-private fields of
 * flatcol. The int and double fields are exposed as Integer and Double, so getters box the value.
 * Setters unbox it, which means a null argument throws NullPointerException.
 */
package com.zallabex.libcolset;

import com.zallabex.col.col;

public class flatcol_accessor_v1 {
    public static String get_name(flatcol obj) {
        return obj.name;
    }
    public static void set_name(flatcol obj, String value) {
        obj.name = value;
    }
    public static col get_row_data(flatcol obj) {
        return obj.rowData;
    }
    public static void set_row_data(flatcol obj, col value) {
        obj.rowData = value;
    }
    public static Integer get_col_type(flatcol obj) {
        return obj.colType;
    }
    /**
     * Unboxing happens here, so a null value fails before the field changes.
     */
    public static void set_col_type(flatcol obj, Integer value) {
        obj.colType = value;
    }
    public static Integer get_total_calculated(flatcol obj) {
        return obj.totalCalculated;
    }
    public static void set_total_calculated(flatcol obj, Integer value) {
        obj.totalCalculated = value;
    }
    public static Double get_total(flatcol obj) {
        return obj.total;
    }
    public static void set_total(flatcol obj, Double value) {
        obj.total = value;
    }
}
