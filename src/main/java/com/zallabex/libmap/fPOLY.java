/*
 * Holds one polygon ring as parallel float arrays of longitude (x) and latitude (y) in degrees and
 * turns it into screen coordinates. transform_to_pixels and transform_to_int project the ring into
 * an image rectangle, linear in longitude and Mercator in latitude, filling the double or int
 * pixel arrays. transform_to_pixels also stores a signed pixel area and a bounding-box center.
 * trim_poly builds a thinned ring from raw input, and the area and centroid helpers work in input
 * units. The shoelace sums here visit only consecutive point pairs, so they give the full result
 * only when the last point repeats the first.
 */
package com.zallabex.libmap;

public class fPOLY {
    /**
     * Vertex arrays read as parallel; every transform and area method returns early or gives a
     * zero result when their lengths differ.
     */
    public float x[];
    public float y[];

    /**
     * Center point filled by the fPOLYPOLY marker builders and carried over by the copy
     * constructor.
     */
    public float xc;
    public float yc;

    /**
     * Pixel coordinates: xd/yd are set by transform_to_pixels and xi/yi by transform_to_int, and
     * each pair stays null until its method runs on non-null arrays of equal length.
     */
    public double xd[];
    public double yd[];
    public int xi[];
    public int yi[];

    /**
     * Midpoint of the pixel bounding box, written by transform_to_pixels.
     */
    public double xcd;
    public double ycd;

    /**
     * Signed shoelace area in pixels from transform_to_pixels; the sign follows the ring's
     * winding.
     */
    public double area;

    /**
     * Stores the given arrays themselves, so later changes by the caller show through this
     * polygon.
     */
    public fPOLY(float in_xp[], float in_yp[]) {
        x = in_xp;
        y = in_yp;
    }

    public fPOLY() {
        x = null;
        y = null;
    }

    /**
     * Deep-copies the vertex arrays and center, but not the pixel arrays or area. A null source or
     * a null x leaves every field at its default. y must be at least as long as x, since both are
     * indexed up to x.length.
     */
    public fPOLY(fPOLY poly) {
        if (poly == null)
            return;
        if (poly.x == null)
            return;
        xc = poly.xc;
        yc = poly.yc;

        x = new float[poly.x.length];
        y = new float[poly.y.length];
        for (int i = 0; i < x.length; i++) {
            x[i] = poly.x[i];
            y[i] = poly.y[i];
        }

    }

    /**
     * Great-circle (haversine) distance in meters between (geo_top, geo_left) and (geo_top2,
     * geo_left2), read as latitude/longitude degrees on a sphere of radius 6371000 m. Example: (0,
     * 0) to (1, 0) gives delta_phi 0.017453, a about 7.615e-5, c 0.017453 and about 111195 m.
     */
    public static double latlon_to_meters(double geo_top, double geo_left,
            double geo_top2, double geo_left2) {
        double meter_y;
        double r = 6371000.0;
        // When latitudes or longitudes differ by more than 90 degrees, the formula is skipped and
        // a fixed 20 earth radii (127420000 m) is returned, larger than any real distance on the
        // sphere.
        if ((Math.abs(geo_top - geo_top2) > 90.0)
                || (Math.abs(geo_left - geo_left2) > 90.0)) {
            meter_y = r * 2.0 * 10.0;
            return meter_y;
        }
        double phi_1 = geo_top * (Math.PI / 180.0);
        double phi_2 = geo_top2 * (Math.PI / 180.0);
        double delta_phi = (geo_top2 - geo_top) * (Math.PI / 180.0);
        double delta_lambda = (geo_left2 - geo_left) * (Math.PI / 180.0);

        double a = Math.sin(delta_phi / 2.0) * Math.sin(delta_phi / 2.0)
                + Math.sin(delta_lambda / 2.0) * Math.sin(delta_lambda / 2.0)
                * Math.cos(phi_1) * Math.cos(phi_2);
        double c = 2.0 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        meter_y = r * c;
        return meter_y;
    }

    /**
     * Converts a ground length to horizontal pixels. Meters become degrees of longitude at the
     * window's center latitude (111320 m per degree, divided by the cosine of that latitude), then
     * are multiplied by pixels per degree of window width. Example: 1000 m at latitude 60 in a
     * 10-degree window drawn 1000 pixels wide gives 0.008983 / 0.5 = 0.017966 degrees, or about
     * 1.80 pixels.
     */
    public double transform_meters_to_pixels(fRECT_BOUND geo,
            iRECT_BOUND local_image_size, double meters) {
        double scale = 111320.0; // meters/degree
        double screen_correction = 1.0;

        double scale_x = 1.0 * local_image_size.width / geo.width;

        // the horizontal pixel scale is used
        return meters / scale / Math.cos(geo.center_y * (Math.PI / 180.0)) * scale_x;
    }

    /**
     * Mercator northing ln(tan(phi) + sec(phi)) on a unit sphere, with phi clamped to plus or
     * minus 85 degrees so the tangent and secant stay finite near the poles. Example: 45 degrees
     * gives ln(1 + 1.41421) = 0.8814, and 0 gives 0.
     */
    public double mercator(double gps_latitude) {
        if (gps_latitude > 85.0)
            gps_latitude = 85.0;
        if (gps_latitude < -85.0)
            gps_latitude = -85.0;

        return (Math
                .log(Math.tan(gps_latitude * Math.PI / 180.0)
                        + 1 / Math.cos(gps_latitude * Math.PI / 180.0)));
    }

    /**
     * Leaves every output field unchanged when the arrays are null, empty or of different lengths.
     * Otherwise x maps linearly: with geo.left 0, geo.width 10 and an image 500 wide at left 0,
     * longitude 2 lands at 2 * 50 = 100. y maps by Mercator distance below geo.top, so geo.top
     * lands on the image top and geo.bottom on top plus height.
     */
    public void transform_to_pixels(fRECT_BOUND geo, iRECT_BOUND local_image_size) {
        if (x == null)
            return;
        if (y == null)
            return;
        if (x.length == 0 || y.length == 0)
            return;
        if (x.length != y.length)
            return;

        xd = new double[x.length];
        yd = new double[y.length];

        xcd = 0.0;
        ycd = 0.0;
        area = 0.0;

        // Pixels per degree of longitude.
        double scale_x = local_image_size.width / geo.width;
        double scale_y = 0.0;

        double y_mercator_top = mercator(geo.top);
        double y_mercator_bottom = mercator(geo.bottom);
        // Pixels per Mercator unit. If the window's top and bottom clamp to the same value, this
        // divides by zero and the pixel rows become infinite or NaN rather than throwing.
        scale_y = local_image_size.height / (y_mercator_top - y_mercator_bottom);

        for (int i = 0; i < x.length; i++) {
            xd[i] = (((double) x[i]) - geo.left) * scale_x + local_image_size.left;
            double y_mercator = mercator(y[i]);
            yd[i] = (y_mercator_top - y_mercator) * scale_y
                    + local_image_size.top;
        }

        // The box starts from the last point because the loop below stops one short of it.
        double xmin = xd[x.length - 1];
        double ymin = yd[x.length - 1];
        double xmax = xd[x.length - 1];
        double ymax = yd[x.length - 1];

        // Each step adds the cross product of point i and point i+1 to the shoelace sum and widens
        // the box with point i.
        for (int i = 0; i < x.length - 1; i++) {
            area += xd[i] * yd[i + 1] - xd[i + 1] * yd[i];
            if (xd[i] < xmin)
                xmin = xd[i];
            if (yd[i] < ymin)
                ymin = yd[i];
            if (xd[i] > xmax)
                xmax = xd[i];
            if (yd[i] > ymax)
                ymax = yd[i];
        }
        // Half the cross-product sum is the signed area. Because pixel y grows downward, the sign
        // is opposite to that of the same ring in latitude when both scales are positive.
        area = area / 2.0;
        xcd = (xmax + xmin) / 2.0;
        ycd = (ymax + ymin) / 2.0;

    }

    /**
     * Same projection as transform_to_pixels, but truncated to int by the cast, which rounds
     * toward zero (99.9 becomes 99, -0.7 becomes 0). Empty arrays give empty results instead of
     * returning early, and no area or center is computed.
     */
    public void transform_to_int(fRECT_BOUND geo, iRECT_BOUND local_image_size) {
        if (x == null)
            return;
        if (y == null)
            return;
        if (x.length != y.length)
            return;

        xi = new int[x.length];
        yi = new int[y.length];

        double scale_x = local_image_size.width / geo.width;
        double scale_y = 0.0;

        double y_mercator_top = mercator(geo.top);
        double y_mercator_bottom = mercator(geo.bottom);
        scale_y = local_image_size.height / (y_mercator_top - y_mercator_bottom);

        for (int i = 0; i < x.length; i++) {
            xi[i] = (int) ((((double) x[i]) - geo.left) * scale_x + local_image_size.left);
            double y_mercator = mercator(y[i]);
            yi[i] = (int) ((y_mercator_top - y_mercator) * scale_y + local_image_size.top);
        }

    }

    /**
     * Thins a ring: a point is kept only when its straight-line distance, in input units, from the
     * last kept point is more than grid_spacing, and the kept points are written into poly. xp_in
     * must be non-empty and yp_in at least as long. Example with spacing 0.1 and x values 0, 0.05,
     * 0.2 (y all 0): 0 is kept, 0.05 is 0.05 away and dropped, and 0.2 is kept. That leaves two
     * points and triggers the fallback below.
     */
    public static void trim_poly(float xp_in[], float yp_in[], fPOLY poly,
            float in_grid_spacing) {
        float grid_spacing = in_grid_spacing;
        // start far enough away that the first point is always kept
        float prev_x = xp_in[0] + (grid_spacing + 1.0f);
        float prev_y = yp_in[0] + (grid_spacing + 1.0f);
        int num_keep = 0;
        int num_trimmed = 0;
        float xp[] = new float[xp_in.length];
        float yp[] = new float[xp_in.length];

        double dist;
        for (int i = 0; i < xp_in.length; i++) {
            dist = Math.sqrt((double) ((xp_in[i] - prev_x) * (xp_in[i] - prev_x))
                    + (yp_in[i] - prev_y) * (yp_in[i] - prev_y));
            if (dist > grid_spacing) {
                xp[num_keep] = xp_in[i];
                yp[num_keep] = yp_in[i];
                prev_x = xp[num_keep];
                prev_y = yp[num_keep];
                num_keep++;
            }
        }

        // too few points kept: fall back to the first three input points,
        // closed back onto the first one
        if (num_keep <= 2 && xp_in.length >= 3) {
            // The example above becomes (0,0), (0.05,0), (0.2,0), (0,0). Inputs of fewer than
            // three points skip the fallback and keep whatever survived.
            poly.x = new float[4];
            poly.y = new float[4];

            for (int i = 0; i < poly.x.length - 1; i++) {
                poly.x[i] = xp_in[i];
                poly.y[i] = yp_in[i];
            }

            poly.x[3] = poly.x[0];
            poly.y[3] = poly.y[0];
            return;
        }

        // Result arrays are sized to the kept count, copied from scratch buffers that were sized
        // to the full input.
        poly.x = new float[num_keep];
        poly.y = new float[num_keep];

        for (int i = 0; i < num_keep; i++) {
            poly.x[i] = xp[i];
            poly.y[i] = yp[i];
        }

        yp = null;
        xp = null;
    }

    /**
     * Uses the shoelace centroid formula over consecutive pairs, divided by six times
     * calculate_area. Example: the closed unit square (0,0), (1,0), (1,1), (0,1), (0,0) has area 1
     * and sums of 3 for both x and y, giving (0.5, 0.5). A zero area, as for a line or a single
     * point, makes float division give infinite or NaN coordinates. Differing array lengths give
     * (0, 0).
     */
    public fPOINT calculate_centroid() {
        fPOINT centroid = new fPOINT((float) 0.0, (float) 0.0);
        if (x.length != y.length)
            return centroid;

        float all_area = calculate_area();

        for (int i = 0; i < x.length - 1; i++) {
            centroid.x += (x[i] + x[i + 1])
                    * (x[i] * y[i + 1] - x[i + 1] * y[i]);
            centroid.y += (y[i] + y[i + 1])
                    * (x[i] * y[i + 1] - x[i + 1] * y[i]);
        }
        centroid.x /= 6.0f * all_area;
        centroid.y /= 6.0f * all_area;

        return centroid;
    }

    /**
     * Plain mean of all vertices, so a closing point that repeats the first is counted twice;
     * empty arrays make 0 / 0 and give NaN.
     */
    public fPOINT calculate_center() {
        fPOINT com = new fPOINT((float) 0.0, (float) 0.0);
        if (x.length != y.length)
            return com;

        for (int i = 0; i < x.length; i++) {
            com.x += x[i];
            com.y += y[i];
        }
        com.x /= x.length;
        com.y /= y.length;
        return com;
    }

    /**
     * Signed shoelace area in input units, positive when the points run counterclockwise with y
     * upward. The unit square above gives crosses 0, 1, 1, 0, so 2 / 2 = 1. Unequal lengths return
     * 0.
     */
    public float calculate_area() {
        float all_area = (float) 0.0;
        if (x.length != y.length)
            return (float) 0.0;

        for (int i = 0; i < x.length - 1; i++) {
            all_area += x[i] * y[i + 1] - x[i + 1] * y[i];
        }
        all_area /= 2.0f;
        return (all_area);
    }
}
