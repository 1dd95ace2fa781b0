/*
 * Groups the rings of one map feature with its display data: names, a summary value, row number,
 * color, alpha and an image path. One constructor thins raw coordinate rings with fPOLY.trim_poly
 * at a spacing tied to the window size. Another turns a single point into a marker ring whose
 * shape and size come from graph_map_config, which it may also rewrite. convert_latlon_to_pixels
 * deep-copies features and projects every ring to integer pixels, and get_color_from_minmax maps a
 * value onto a heatmap color.
 */
package com.zallabex.libmap;

import com.zallabex.graphics.DiColor;

public class fPOLYPOLY {
    /**
     * Rings of the feature; entries may be null, and the copy and conversion code skip them.
     */
    public fPOLY fp[];
    public fRECT_BOUND latlon_win;
    public String region_name;
    public String info_name;
    public double summary_value;

    public DiColor color;
    public int color_index;
    public double alpha_value;

    public int row_num;
    public double xcd;
    public double ycd;
    public String image_path;

    /**
     * Keeps the caller's array itself; every other field stays at its default.
     */
    public fPOLYPOLY(fPOLY in_fp[]) {
        fp = in_fp;
    }

    /**
     * Deep-copies the rings through the fPOLY copy constructor, so only their coordinates and
     * centers carry over. poly_in.fp, latlon_win and region_name must be non-null, since each is
     * dereferenced. info_name may be null, and image_path is shared rather than copied.
     */
    public fPOLYPOLY(fPOLYPOLY poly_in) {

        fp = new fPOLY[poly_in.fp.length];
        for (int i = 0; i < fp.length; i++) {
            if (poly_in.fp[i] == null) {
                fp[i] = null;
                continue;
            }

            fp[i] = new fPOLY(poly_in.fp[i]);
        }

        latlon_win = new fRECT_BOUND(poly_in.latlon_win);
        region_name = new String(poly_in.region_name);
        if (poly_in.info_name == null) {
            info_name = null;
        } else {
            info_name = new String(poly_in.info_name);
        }
        summary_value = poly_in.summary_value;

        color = new DiColor(poly_in.color);
        row_num = poly_in.row_num;
        alpha_value = poly_in.alpha_value;
        image_path = poly_in.image_path;
    }

    /**
     * Null or empty in_xp returns at once, leaving fp, color and the other fields at their
     * defaults. in_yp must have a matching ring for each in_xp ring, and map_config_in must be
     * non-null.
     */
    public fPOLYPOLY(float in_xp[][], float in_yp[][],
            fRECT_BOUND in_latlon_win, String in_region_name,
            String in_info_name, double in_summary_value, int in_row_num,
            graph_map_config map_config_in) {

        if (in_xp == null)
            return;
        if (in_xp.length == 0)
            return;
        fp = new fPOLY[in_xp.length];

        // Default thinning spacing when no window is given. With a window, the spacing is the
        // larger side over 1000, so a 20 by 10 degree window gives 0.02.
        double grid_spacing = 0.1;

        alpha_value = check_alpha(map_config_in.fill_alpha);

        latlon_win = in_latlon_win;
        if (latlon_win != null) {
            if (latlon_win.width > latlon_win.height) {
                grid_spacing = latlon_win.width / 1000.0;
            } else {
                grid_spacing = latlon_win.height / 1000.0;
            }
        }

        for (int i = 0; i < fp.length; i++) {
            fPOLY poly = new fPOLY();
            fPOLY.trim_poly(in_xp[i], in_yp[i], poly, (float) grid_spacing);
            fp[i] = poly;
        }
        region_name = in_region_name;
        info_name = in_info_name;
        summary_value = in_summary_value;
        row_num = in_row_num;
        color = new DiColor(0, 0, 0, 255);

        image_path = null;
    }

    /**
     * A null point returns at once with every field at its default. in_latlon_win and
     * map_config_in must be non-null, and point_shape must be set.
     */
    public fPOLYPOLY(fPOINT fp_in, fRECT_BOUND in_latlon_win,
            String in_region_name, String in_info_name,
            double in_summary_value, int in_row_num,
            graph_map_config map_config_in, String in_image_path) {

        if (fp_in == null)
            return;

        double min_point_size = 0.1;
        double max_point_size = 100.0;

        // The clamp writes into the caller's config, so it persists for later features. Values
        // below 0.1 become 0.5, not 0.1, and values above 100 become 100.
        if (map_config_in.point_size_percent < min_point_size) {
            map_config_in.point_size_percent = 0.5;
        }

        if (map_config_in.point_size_percent > max_point_size) {
            map_config_in.point_size_percent = 100.0;
        }

        alpha_value = check_alpha(map_config_in.fill_alpha);

        double grid_spacing = min_point_size;

        latlon_win = in_latlon_win;
        image_path = in_image_path;

        // Marker radius is point_size_percent percent of the window's larger side: a 40 by 20
        // window at 2 percent gives 40 * 0.01 * 2 = 0.8.
        if (latlon_win.width > latlon_win.height) {
            grid_spacing = ((latlon_win.width * 0.01 * map_config_in.point_size_percent));
        } else {
            grid_spacing = ((latlon_win.height * 0.01 * map_config_in.point_size_percent));
        }

        float xc = fp_in.x;
        float yc = fp_in.y;

        int num_strings = 1;
        fp = new fPOLY[num_strings];

        // Shape names are matched exactly and case-sensitively. "icon" and "square" give a
        // four-sided marker, "circle" a 60-sided one, and "triangle" or any other name a triangle.
        if (map_config_in.point_shape.equals("icon")) {
            // icon size is a fixed fraction of the window width
            double diamond_length = ((((double) latlon_win.width * 0.02)));
            fp[0] = makeDiamondPoly(xc, yc, (float) diamond_length);
        } else if (map_config_in.point_shape.equals("square")) {
            fp[0] = makeDiamondPoly(xc, yc, (float) grid_spacing);
        } else if (map_config_in.point_shape.equals("triangle")) {
            fp[0] = makeTrianglePoly(xc, yc, (float) grid_spacing);
        } else if (map_config_in.point_shape.equals("circle")) {
            fp[0] = makePolygon(xc, yc, (float) grid_spacing, 60, 0.0);
        } else {
            fp[0] = makeTrianglePoly(xc, yc, (float) grid_spacing);
        }

        region_name = in_region_name;
        info_name = in_info_name;
        summary_value = in_summary_value;
        row_num = in_row_num;
        color = new DiColor(0, 0, 0, 255);
    }

    /**
     * Three vertices, not closed: the apex sits on the point and the base is grid_spacing above it
     * and 1.4 spacings wide. Example: center (10, 20) and spacing 1 give (9.3, 21), (10.7, 21),
     * (10, 20).
     */
    private static fPOLY makeTrianglePoly(float xc, float yc,
            float grid_spacing) {

        float x[] = new float[] { xc - (float) (grid_spacing * 0.7),
                xc + (float) (grid_spacing * 0.7), xc };
        float y[] = new float[] { yc + grid_spacing,
                yc + grid_spacing, yc };

        fPOLY p = new fPOLY(x, y);
        p.xc = xc;
        p.yc = yc;
        return p;
    }

    /**
     * Places num_sides vertices evenly around the center, starting at rotate_angle. The radius is
     * grid_spacing in y and grid_spacing / (|cos(latitude)| + 0.01) in x, so the shape is widened
     * in longitude; the 0.01 keeps the divisor positive at the poles. Example: at latitude 60 with
     * spacing 1, the x radius is 1 / 0.51, about 1.96. The ring is not closed.
     */
    private static fPOLY makePolygon(float xc, float yc, float grid_spacing,
            int num_sides, double rotate_angle) {
        float x[] = new float[num_sides];
        float y[] = new float[num_sides];

        double total_area = 0.0;

        // lat/lon gridding is not a simple perfect cartesian.
        // low and high latitudes have squished or expanded lines of longitude
        for (int i = 0; i < x.length; i++) {
            double angle = i * 2.0 * Math.PI / x.length + rotate_angle;
            x[i] = (float) (grid_spacing
                    * Math.cos(angle)
                    / (Math.abs(Math.cos(yc * Math.PI / 180.0)) + 0.01)) + xc;
            y[i] = (float) (grid_spacing * Math.sin(angle)) + yc;
        }

        fPOLY p = new fPOLY(x, y);
        p.xc = xc;
        p.yc = yc;
        return p;
    }

    /**
     * With four sides and a start of 45 degrees, the vertices fall at 45, 135, 225 and 315
     * degrees, so the edges run parallel to the axes.
     */
    private static fPOLY makeDiamondPoly(float xc, float yc,
            float grid_spacing) {
        // a square rotated by 45 degrees
        return makePolygon(xc, yc, grid_spacing, 4, Math.PI / 4.0);
    }

    /**
     * Values outside 0 to 1 become 0.5; NaN fails both comparisons and is returned unchanged.
     */
    public static double check_alpha(double alpha_in) {
        double alpha = alpha_in;
        if ((alpha_in < 0.0) || (alpha_in > 1.0))
            alpha = 0.5;
        return alpha;
    }

    /**
     * Normalizes value to the min..max range without clamping, so min 10, max 30 and value 25 give
     * 0.75, while 40 gives 1.5; the result is then passed to DiColor.get_heatmap_color. An empty
     * or inverted range (max <= min) returns the fixed color built first.
     */
    public static DiColor get_color_from_minmax(double value_in, double min_in,
            double max_in, double sea_level_in, DiColor color_low,
            DiColor color_medium, DiColor color_high, boolean use_log_in) {

        double value = value_in;
        double min = min_in;
        double max = max_in;
        double sea_level = sea_level_in;
        boolean use_log = use_log_in;

        DiColor color = new DiColor(0, 0, 0, 128);
        if (max <= min) {
            return color;
        }

        double normalized_value = (value - min) / (max - min);
        color = DiColor.get_heatmap_color(normalized_value, sea_level,
                color_low, color_medium, color_high, use_log);
        return color;
    }

    /**
     * Builds a new array of deep copies, leaving the input features' pixel fields untouched, and
     * fills only xi/yi on each copied ring. Null features and null rings stay null. Each copy
     * needs the non-null fields the copy constructor reads.
     */
    public static fPOLYPOLY[] convert_latlon_to_pixels(fPOLYPOLY fpp[],
            fRECT_BOUND latlon_geo_bound, iRECT_BOUND local_image_size) {

        fPOLYPOLY fppi[];

        fppi = new fPOLYPOLY[fpp.length];

        for (int i = 0; i < fpp.length; i++) {
            if (fpp[i] == null) {
                fppi[i] = null;
                continue;
            }

            fppi[i] = new fPOLYPOLY(fpp[i]);

            for (int j = 0; j < fppi[i].fp.length; j++) {
                if (fppi[i].fp[j] == null)
                    continue;
                fppi[i].fp[j].transform_to_int(latlon_geo_bound,
                        local_image_size);
            }
        }
        return fppi;
    }
}
