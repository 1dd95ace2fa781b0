/*
 * Mutable bag of map-drawing settings with no behavior of its own. fPOLYPOLY reads fill_alpha
 * through check_alpha and uses point_size_percent and point_shape to build point markers. Its
 * point constructor writes a clamped point_size_percent back into this object.
 */
package com.zallabex.libmap;

import com.zallabex.graphics.DiColor;
import com.zallabex.graphics.DiFont;

import java.text.DecimalFormat;

public class graph_map_config {

    public String folder_name;
    public map_env_info map_db;
    public String geographic_type;
    public String geographic_type_alternate;
    public String geographic_type_info;
    public int map_type;

    /**
     * Marker size as a percent of the window's larger side; the fPOLYPOLY point constructor resets
     * values below 0.1 to 0.5 and above 100 to 100.
     */
    public double point_size_percent;
    /**
     * Compared case-sensitively with "icon", "square", "triangle" and "circle", and any other
     * value draws a triangle. It must be non-null when point features are built.
     */
    public String point_shape;

    public boolean use_heatmap;
    public int heatmap_bin_size;
    public double heatmap_radius;
    public double heatmap_sea_level;
    public boolean heatmap_use_log;

    public String col_label;

    public double line_alpha;
    public double line_thickness;

    /**
     * Taken as is only within 0 to 1; otherwise check_alpha substitutes 0.5.
     */
    public double fill_alpha;
    public DiColor fill_color_low;
    public DiColor fill_color_medium;
    public DiColor fill_color_high;

    public double fill_color_min_value;
    public double fill_color_max_value;
    public boolean fill_color_do_auto;
    public boolean do_saturate;
    public int legend_num_bins;

    public int label_max_num;
    public DiFont label_font;
    public DecimalFormat label_format;
    public boolean label_display_region;
    public boolean label_display_summary;

    public DiFont legend_font;
    public DiColor legend_font_color;
    public String legend_label;

    public boolean recenter_on_crosslink;
    public boolean use_auto_zoom;

    public boolean hide_layer_switcher;

    public String lat_view_center;
    public String lon_view_center;
    public int zoom;
    public String image_path_info;

}
