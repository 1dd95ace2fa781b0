/*
 * Static boxed getter and setter pairs for seven geoindex fields: flags, val, data, reference,
 * key_row, map_db_row and centroid. The two names, the two arrays ending in _arr and image_path
 * have none. The Integer and Double setters unbox, so a null argument throws NullPointerException.
 */
package com.zallabex.libmap;

public class geoindex_accessor_v1 {

    public static Integer get_flags(geoindex obj) {
        return obj.flags;
    }

    public static void set_flags(geoindex obj, Integer val) {
        obj.flags = val;
    }

    public static Double get_val(geoindex obj) {
        return obj.val;
    }

    public static void set_val(geoindex obj, Double val) {
        obj.val = val;
    }

    public static String get_data(geoindex obj) {
        return obj.data;
    }

    public static void set_data(geoindex obj, String val) {
        obj.data = val;
    }

    /**
     * Returns the stored array itself, so changes made through it show in the object;
     * set_reference likewise stores the caller's array.
     */
    public static String[] get_reference(geoindex obj) {
        return obj.reference;
    }

    public static void set_reference(geoindex obj, String[] val) {
        obj.reference = val;
    }

    public static Integer get_key_row(geoindex obj) {
        return obj.key_row;
    }

    public static void set_key_row(geoindex obj, Integer val) {
        obj.key_row = val;
    }

    public static Integer get_map_db_row(geoindex obj) {
        return obj.map_db_row;
    }

    public static void set_map_db_row(geoindex obj, Integer val) {
        obj.map_db_row = val;
    }

    public static fPOINT get_centroid(geoindex obj) {
        return obj.centroid;
    }

    /**
     * Stores the point by reference; null is accepted here because no unboxing takes place.
     */
    public static void set_centroid(geoindex obj, fPOINT val) {
        obj.centroid = val;
    }

}
