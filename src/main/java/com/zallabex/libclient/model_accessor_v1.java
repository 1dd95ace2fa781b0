/*
 * Static get/set pairs that read or write one field of a model object directly, with no checks,
 * copying or conversion. The class holds no state, and each call touches only the model passed in,
 * so calls need no particular order. A null model makes every method throw NullPointerException at
 * the field access.
 */
package com.zallabex.libclient;

public class model_accessor_v1 {

    public static String get_name(model pdb) { return pdb.name; }

    public static void set_name(model pdb, java.lang.String value) { pdb.name = value; }

    public static String get_full_name(model pdb) { return pdb.full_name; }

    public static void set_full_name(model pdb, java.lang.String value) { pdb.full_name = value; }

    /**
     * The getters hand back a boxed Integer, and a caller unboxing it into int gets
     * NullPointerException whenever the returned value is null.
     */
    public static Integer get_uid(model pdb) { return pdb.uid; }

    public static void set_uid(model pdb, java.lang.Integer value) { pdb.uid = value; }

    public static dbset get_top_set(model pdb) { return pdb.top_set; }

    public static void set_top_set(model pdb, dbset value) { pdb.top_set = value; }

    /**
     * No check ties the first and last bounds together: set_dim_first(m, 5) after set_dim_last(m,
     * 3) stores both values exactly as given.
     */
    public static Integer get_dim_first(model pdb) { return pdb.dim_first; }

    public static void set_dim_first(model pdb, java.lang.Integer value) { pdb.dim_first = value; }

    public static Integer get_dim_last(model pdb) { return pdb.dim_last; }

    public static void set_dim_last(model pdb, java.lang.Integer value) { pdb.dim_last = value; }

    public static Integer get_sum_last(model pdb) { return pdb.sum_last; }

    public static void set_sum_last(model pdb, java.lang.Integer value) { pdb.sum_last = value; }

    public static Integer get_info_last(model pdb) { return pdb.info_last; }

    public static void set_info_last(model pdb, java.lang.Integer value) { pdb.info_last = value; }

    /**
     * Returns the model's own array, not a copy, so writing element 0 of the result changes the
     * model; the setter likewise keeps the caller's array reference.
     */
    public static c_fldinfo[] get_fldinfo(model pdb) { return pdb.fldinfo; }

    public static void set_fldinfo(model pdb, c_fldinfo[] value) { pdb.fldinfo = value; }

    public static Integer  get_is_textdb(model pdb) { return pdb.is_textdb; }

    public static void set_is_textdb(model pdb, java.lang.Integer value) { pdb.is_textdb = value; }

    /**
     * The dtl_ bounds are stored independently of the dim, sum and info bounds above; setting one
     * never adjusts another.
     */
    public static Integer get_dtl_dim(model pdb) { return pdb.dtl_dim; }

    public static void set_dtl_dim(model pdb, java.lang.Integer value) { pdb.dtl_dim = value; }

    public static Integer get_dtl_dim_first(model pdb) { return pdb.dtl_dim_first; }

    public static void set_dtl_dim_first(model pdb, java.lang.Integer value) { pdb.dtl_dim_first = value; }

    public static Integer get_dtl_dim_last(model pdb) { return pdb.dtl_dim_last; }

    public static void set_dtl_dim_last(model pdb, java.lang.Integer value) { pdb.dtl_dim_last = value; }

    public static Integer get_dtl_sum_first(model pdb) { return pdb.dtl_sum_first; }

    public static void set_dtl_sum_first(model pdb, java.lang.Integer value) { pdb.dtl_sum_first = value; }

    public static Integer get_dtl_sum_last(model pdb) { return pdb.dtl_sum_last; }

    public static void set_dtl_sum_last(model pdb, java.lang.Integer value) { pdb.dtl_sum_last = value; }

    public static Integer get_dtl_info_first(model pdb) { return pdb.dtl_info_first; }

    public static void set_dtl_info_first(model pdb, java.lang.Integer value) { pdb.dtl_info_first = value; }

    public static Integer get_dtl_info_last(model pdb) { return pdb.dtl_info_last; }

    public static void set_dtl_info_last(model pdb, java.lang.Integer value) { pdb.dtl_info_last = value; }

    public static String[] get_dtl_fld_name(model pdb) { return pdb.dtl_fld_name; }

    public static void set_dtl_fld_name(model pdb, java.lang.String[] value) { pdb.dtl_fld_name = value; }

    /**
     * Both int[] accessors share the array reference with the model, so contents and length are
     * whatever the last setter stored, and a null argument is stored as null.
     */
    public static int[] get_dtl_info_key(model pdb) { return pdb.dtl_info_key; }

    public static void set_dtl_info_key(model pdb,int [] value) { pdb.dtl_info_key = value; }

    public static int[] get_dtl_key_type(model pdb) { return pdb.dtl_key_type; }

    public static void set_dtl_key_type(model pdb, int[] value) { pdb.dtl_key_type = value; }
}
