/*
 * Plain mutable record of public fields with no methods: a flag word, a value, data strings and
 * arrays, row numbers, names, a centroid point and an image path.
 */
package com.zallabex.libmap;

public class geoindex {
    public int flags;
    public double val;
    public String data;
    public String reference[];
    public int key_row;
    public int map_db_row;
    public fPOINT centroid;
    public String region_name;
    public String info_name;
    public int map_db_row_arr[];
    public String data_arr[];

    public String image_path;

}
