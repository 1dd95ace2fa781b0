/*
 * A geographic window given by four edges, with width, height and center derived from them; height
 * is top minus bottom, so north is up. It builds a closed outline and tests overlap with an fRECT.
 * It also converts a box in spherical Mercator meters to latitude/longitude and projects
 * latitude/longitude onto pixels through a plane centered on the window. After editing the edges
 * directly, calc_from_edges must be called before width, height or center are read.
 */
package com.zallabex.libmap;

public class fRECT_BOUND {
    public float left;
    public float top;
    public float right;
    public float bottom;
    public float width;
    public float height;
    public float center_x;
    public float center_y;

    // these are extracted points for complex geo_bound regions
    public double x[];
    public double y[];

    /**
     * Derived values are computed in double and then cast, so left 0, top 40, right 10, bottom 20
     * give width 10, height 20 and center (5, 30). The outline arrays stay null until create_poly.
     */
    public fRECT_BOUND(double in_left, double in_top, double in_right,
            double in_bottom) {
        left = (float) in_left;
        top = (float) in_top;
        right = (float) in_right;
        bottom = (float) in_bottom;
        width = (float) (in_right - in_left);
        height = (float) (in_top - in_bottom);
        center_x = (float) (in_left + (in_right - in_left) / 2.0);
        center_y = (float) (in_bottom + (in_top - in_bottom) / 2.0);
    }

    /**
     * Copies edges and derived values but not the outline arrays, which stay null.
     */
    public fRECT_BOUND(fRECT_BOUND box_in) { // copy constructor
        left = box_in.left;
        top = box_in.top;
        right = box_in.right;
        bottom = box_in.bottom;
        width = box_in.width;
        height = box_in.height;
        center_x = box_in.center_x;
        center_y = box_in.center_y;
    }

    /**
     * Float arithmetic: left -10 and right 30 give width 40 and center_x 10.
     */
    public void calc_from_edges() {
        width = right - left;
        height = top - bottom;
        center_x = left + (right - left) / 2.0f;
        center_y = bottom + (top - bottom) / 2.0f;
    }

    /**
     * Closed five-point outline starting and ending at (left, bottom) and running up the left edge
     * first, which is clockwise when y points up.
     */
    public void create_poly() {
        x = new double[5];
        y = new double[5];

        x[0] = left;
        y[0] = bottom;
        x[1] = left;
        y[1] = top;
        x[2] = right;
        y[2] = top;
        x[3] = right;
        y[3] = bottom;
        x[4] = left;
        y[4] = bottom;
    }

    /**
     * Returns 1 unless one edge test puts window_bound and obj_rect apart; touching edges count as
     * inside.
     */
    public static int is_map_obj_in_window(fRECT_BOUND window_bound,
            fRECT obj_rect) {
        if (window_bound.right < obj_rect.left)
            return 0;
        if (window_bound.left > obj_rect.right)
            return 0;
        // The vertical tests assume top >= bottom in both rectangles, matching the
        // top-minus-bottom height convention.
        if (window_bound.top < obj_rect.bottom)
            return 0;
        if (window_bound.bottom > obj_rect.top)
            return 0;

        return 1;
    }

    /**
     * Reads google_box edges as spherical Mercator meters, with easting on left/right and northing
     * on top/bottom. Each corner dPOINT carries northing in x and easting in y. After conversion,
     * x holds latitude and y longitude, which is why they are swapped back into the edges before
     * calc_from_edges.
     */
    public static void google_to_latlon_box(fRECT_BOUND google_box,
            fRECT_BOUND latlon_box) {

        double west = google_box.left;
        double north = google_box.top;
        double east = google_box.right;
        double south = google_box.bottom;

        // spherical mercator corner points
        dPOINT sm_nw = new dPOINT(north, west);
        dPOINT sm_se = new dPOINT(south, east);

        dPOINT lat_lon_nw = new dPOINT();
        dPOINT lat_lon_se = new dPOINT();

        google_to_latlon_point(sm_nw, lat_lon_nw);
        google_to_latlon_point(sm_se, lat_lon_se);

        latlon_box.left = (float) lat_lon_nw.y;
        latlon_box.top = (float) lat_lon_nw.x;
        latlon_box.right = (float) lat_lon_se.y;
        latlon_box.bottom = (float) lat_lon_se.x;
        latlon_box.calc_from_edges();

    }

    /**
     * Scales both meter values to degrees, so an easting of 10018754.17 becomes longitude 90. The
     * northing then goes through the inverse Mercator 2 * atan(exp(v)) - pi/2, so 0 stays latitude
     * 0.
     */
    public static void google_to_latlon_point(dPOINT in, dPOINT out) {
        // half the circumference of the spherical mercator datum (r*PI)
        double d = 20037508.34;
        out.x = (in.x / d) * 180;
        out.y = (in.y / d) * 180;

        // reverse spherical mercator from pixel length to latlng
        out.x = (180 / Math.PI)
                * (2 * Math.atan(Math.exp(out.x * (Math.PI / 180)))
                        - Math.PI / 2);
    }

    /**
     * Orthographic-style projection around the window center. The point becomes 3D coordinates on
     * a sphere of radius 6371000 m, is rotated by minus the center longitude about the polar axis,
     * and then by minus the center latitude. This leaves ya as the east offset and za as the north
     * offset in meters; a point at the center gives ya = za = 0. The offsets go to
     * iRECT_BOUND.float_to_pixel over a box of plus or minus the half extents below.
     */
    public static void latlon_to_projection_pixels(float lon_in, float lat_in,
            iPOINT pixel_point, fRECT_BOUND geo_bound,
            iRECT_BOUND projection_bound) {

        double radius = 6371000; // radius of earth in m

        // geo coordinates for point being projected to pixels relative to the
        // center
        double lat_rad = Math.PI * (lat_in / 180.0);
        double lon_rad = Math.PI * (lon_in / 180.0);

        // center of full study area in geo coords in radians used to define
        // cartesian system
        double g0_lat = Math.PI * (geo_bound.center_y / 180.0);
        double g0_lon = Math.PI * (geo_bound.center_x / 180.0);

        double x0 = radius * Math.cos(lat_rad) * Math.cos(lon_rad);
        double y0 = radius * Math.cos(lat_rad) * Math.sin(lon_rad);
        double z0 = radius * Math.sin(lat_rad);

        double x1 = x0 * Math.cos(-g0_lon) - y0 * Math.sin(-g0_lon);
        double y1 = x0 * Math.sin(-g0_lon) + y0 * Math.cos(-g0_lon);
        double z1 = z0;

        double ya = y1;
        double za = x1 * Math.sin(-g0_lat) + z1 * Math.cos(-g0_lat);

        // half extents of the window in meters, padded by 5%
        double left = 1.05 * Math.abs(radius * (Math.PI * (geo_bound.width / 180.0)) / 2.0);
        double top = 1.05 * Math.abs(radius * (Math.PI * (geo_bound.height / 180.0)) / 2.0);
        // A 2-degree-wide window gives a half extent of 111195 * 1.05, about 116755 m. Spans over
        // 90 degrees use 1.05 radii instead, since the offsets never exceed one radius.
        if (Math.abs(geo_bound.width) > 90.0)
            left = 1.05 * radius;
        if (Math.abs(geo_bound.height) > 90.0)
            top = 1.05 * radius;

        iRECT_BOUND.float_to_pixel(ya, za, pixel_point, new fRECT_BOUND(-left, top, left,
                -top), projection_bound);
    }
}
