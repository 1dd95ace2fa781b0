/*
 * Turns an elliptical arc inside the box (x1,y1)-(x2,y2) into polygon vertex lists for flat pies,
 * doughnut rings and the extruded faces of 3D pies and doughnuts. Each method maps an angle a on
 * the outer rim to (cx + sin(a)*rx, cy - cos(a)*ry), so angle 0 lands at (cx, y1), PI/2 at (x2,
 * cy) and PI at (cx, y2). The ring methods use the same mapping with half the half-axes for the
 * inner edge. Each method picks a segment count from DEFAULT_SEGMENTS and MAX_DEVIATION, fills x
 * and y arrays in step, and returns them as rows of a double[][] that callers read by position.
 * The 3D methods leave rows null for faces their angle tests skip.
 */
package com.zallabex.graphics;

public final class DiCanvasUtil {

    /**
     * Segment count kept when the arc is short or small enough; every method starts its deviation
     * test from it.
     */
    private static final int DEFAULT_SEGMENTS = 8;
    /**
     * Limit, in coordinate units, on how far one segment may stray from the curve; when
     * radius*sin(span/8) exceeds it, the count becomes span/atan(MAX_DEVIATION/radius).
     */
    private static final double MAX_DEVIATION = 8.0;

    /**
     * Returns {xs, ys} for the arc from startAngle to endAngle in radians, segs+1 points long,
     * plus the ellipse centre as a last point when close is true so the outline becomes a pie
     * wedge.
     */
    public static final double[][] getArcLines(double x1, double y1, double x2, double y2, double startAngle, double endAngle, boolean close) throws DiGraphicsException {
        int var = 0;
        int segs = DEFAULT_SEGMENTS;
        Object final_x_lines = null;
        Object final_y_lines = null;

        // The larger half-axis is the radius, so the wider side of the box sets the count.
        // Example: a 200x200 box and a span of PI give 100*sin(PI/8), about 38.3, which is more
        // than 8, so segs becomes (int)(PI/atan(0.08)) = 39; a 20x20 box keeps 8.
        double radius = Math.max(x2-x1, y2-y1) / 2.0;
        if ((radius * Math.sin((endAngle - startAngle) / segs)) > MAX_DEVIATION) {
            segs = (int) ((endAngle - startAngle) / Math.atan(MAX_DEVIATION / radius));
        }
        
        // One slot per segment start, one for the exact end point, and one more for the centre
        // when closing.
        final_x_lines = new double[segs + 1 + (close ? 1 : 0)];
        final_y_lines = new double[segs + 1 + (close ? 1 : 0)];
        // retval holds references to the two arrays, so the writes below show up in it.
        double[][] retval = {(double[]) final_x_lines, (double[]) final_y_lines};

        // Centre and half-axes of the box; a box with x2<x1 or y2<y1 gives negative half-axes and
        // mirrors the arc.
        double m_x_origin = (x1+x2)/2.0;
        double m_x_mag = (x2-x1)/2.0;
        double m_y_origin = (y1+y2)/2.0;
        double m_y_mag = (y2-y1)/2.0;
        double m_angles = endAngle - startAngle;
        double x_coord;
        double y_coord;
        double m_angle_adj = (m_angles / segs);
        double angle_cursor = startAngle;

        // Fills indices 0..segs-1 by stepping the angle; an empty span gives a zero step and segs
        // copies of one point. The end point after the loop is computed from endAngle directly, so
        // rounding summed into angle_cursor cannot shift the last vertex.
        for (var = 0; var < segs; var++, angle_cursor += m_angle_adj) {
            x_coord = m_x_origin + (Math.sin(angle_cursor) * m_x_mag);
            y_coord = m_y_origin - (Math.cos(angle_cursor) * m_y_mag);
            ((double[]) final_x_lines)[var] = x_coord;
            ((double[]) final_y_lines)[var] = y_coord;
        }
        ((double[]) final_x_lines)[segs] = m_x_origin + (Math.sin(endAngle) * m_x_mag);
        ((double[]) final_y_lines)[segs] = m_y_origin - (Math.cos(endAngle) * m_y_mag);

        // The centre point closes the outline through the middle; without close the result is an
        // open arc.
        if (close) {
            ((double[]) final_x_lines)[segs + 1] = m_x_origin;
            ((double[]) final_y_lines)[segs + 1] = m_y_origin;
        }
        return retval;
    }

    /**
     * Returns six rows: the curved rim band, the flat face at endAngle, and the flat face at
     * startAngle, each as x then y. Every face is the top edge plus a copy moved down by height in
     * y.
     */
    public static final double[][] get3DWedgeSideLines(double x1, double y1, double x2, double y2, double startAngle, double endAngle, double height) throws DiGraphicsException {
        Object side_x_lines = null;
        Object side_y_lines = null;
        Object front_x_lines = null;
        Object front_y_lines = null;
        Object back_x_lines = null;
        Object back_y_lines = null;

        double m_x_origin = (x1 + x2) / 2.0;
        double m_x_mag = (x2 - x1) / 2.0;
        double m_y_origin = (y1 + y2) / 2.0;
        double m_y_mag = (y2 - y1) / 2.0;

            // Only the part of the arc between PI/2 and 3PI/2, the half of the ellipse on the y2
            // side of the centre, gets a rim band. Example: a wedge from 0 to PI gets a band from
            // PI/2 to PI; a wedge from 0 to 1 gets none, and the side rows stay null.
            double m1_start_angle = Math.max(Math.PI / 2.0, startAngle);
            double m1_end_angle = Math.min((3.0 * Math.PI) / 2.0, endAngle);
            double m_angles = 0;
            double m_angle_adj = 0;
            double angle_cursor = 0;

            if (m1_start_angle < m1_end_angle) {
                m_angles = m1_end_angle - m1_start_angle;

                int var = 0;
                int segs = DEFAULT_SEGMENTS;
                // The segment count comes from the full startAngle..endAngle span, but the loop
                // spreads those segments over the clamped span only.
                double radius = Math.max(x2-x1, y2-y1)/2.0;
                if ((radius * Math.sin((endAngle-startAngle)/segs)) > MAX_DEVIATION) {
                    segs = (int) ((endAngle-startAngle)/Math.atan(MAX_DEVIATION/radius));
                }

                // The first half holds the top rim in angle order, the second half the same points
                // moved by height in reverse order, so walking the array traces one closed band.
                side_x_lines = new double[2 * (segs+1)];
                side_y_lines = new double[2 * (segs+1)];

                // Each step writes index var and its mirror length-1-var. With segs=8 the length
                // is 18, index 0 pairs with 17, and the loop covers 0..7 and 10..17, leaving 8 and
                // 9 for the clamped end point and its shifted copy.
                for (m_angle_adj = (m_angles/segs), angle_cursor = m1_start_angle, var = 0; var < segs; var++, angle_cursor += m_angle_adj) {
                    double x_coord = m_x_origin + (Math.sin(angle_cursor) * m_x_mag);
                    double y_coord = m_y_origin - (Math.cos(angle_cursor) * m_y_mag);
                    ((double[]) side_x_lines)[var] = x_coord;
                    ((double[]) side_y_lines)[var] = y_coord;
                    ((double[]) side_x_lines)[((double[]) side_x_lines).length-1-var] = ((double[]) side_x_lines)[var];
                    ((double[]) side_y_lines)[((double[]) side_y_lines).length-1-var] = ((double[]) side_y_lines)[var] + height;
                }
                ((double[]) side_x_lines)[segs] = m_x_origin + (Math.sin(m1_end_angle) * m_x_mag);
                ((double[]) side_y_lines)[segs] = m_y_origin - (Math.cos(m1_end_angle) * m_y_mag);
                ((double[]) side_x_lines)[segs + 1] = ((double[]) side_x_lines)[segs];
                ((double[]) side_y_lines)[segs + 1] = ((double[]) side_y_lines)[segs] + height;
            }

            // The end face is built only when the wedge ends before PI: the centre, the rim point
            // at endAngle, that point moved by height, then the centre moved by height.
            if (endAngle < Math.PI) {
                front_x_lines = new double[4];
                front_y_lines = new double[4];
                ((double[]) front_x_lines)[0] = m_x_origin;
                ((double[]) front_y_lines)[0] = m_y_origin;
                ((double[]) front_x_lines)[1] = m_x_origin + (Math.sin(endAngle) * m_x_mag);
                ((double[]) front_y_lines)[1] = m_y_origin - (Math.cos(endAngle) * m_y_mag);
                ((double[]) front_x_lines)[2] = ((double[]) front_x_lines)[1];
                ((double[]) front_y_lines)[2] = ((double[]) front_y_lines)[1] + height;
                ((double[]) front_x_lines)[3] = ((double[]) front_x_lines)[0];
                ((double[]) front_y_lines)[3] = ((double[]) front_y_lines)[0] + height;
            }

            // The start face is built only when the wedge starts after PI. Its points are stored
            // as centre, centre+height, rim+height, rim, so it winds the other way from the end
            // face.
            if (startAngle > Math.PI) {
                back_x_lines = new double[4];
                back_y_lines = new double[4];
                ((double[]) back_x_lines)[0] = m_x_origin;
                ((double[]) back_y_lines)[0] = m_y_origin;
                ((double[]) back_x_lines)[3] = m_x_origin + (Math.sin(startAngle) * m_x_mag);
                ((double[]) back_y_lines)[3] = m_y_origin - (Math.cos(startAngle) * m_y_mag);
                ((double[]) back_x_lines)[2] = ((double[]) back_x_lines)[3];
                ((double[]) back_y_lines)[2] = ((double[]) back_y_lines)[3] + height;
                ((double[]) back_x_lines)[1] = ((double[]) back_x_lines)[0];
                ((double[]) back_y_lines)[1] = ((double[]) back_y_lines)[0] + height;
            }

        // Rows the tests above skipped are null here, and callers must check them before drawing.
        double[][] retval = {(double[]) side_x_lines, (double[]) side_y_lines, (double[]) front_x_lines, (double[]) front_y_lines, (double[]) back_x_lines, (double[]) back_y_lines};
        return retval;
    }

    /**
     * Builds one closed ring segment: the outer arc from startAngle to endAngle at full half-axes,
     * then the inner arc back from endAngle to startAngle at half those half-axes, in arrays of
     * 2*(segs+1) points.
     */
    public static final double[][] getDoughnutLines(double x1, double y1, double x2, double y2, double startAngle, double endAngle, boolean close) throws DiGraphicsException {
        int var = 0;
        int segs = DEFAULT_SEGMENTS;
        Object final_x_lines = null;
        Object final_y_lines = null;

        double radius = Math.max(x2-x1, y2-y1)/2.0;
        if ((radius * Math.sin((endAngle-startAngle)/segs)) > MAX_DEVIATION) {
            segs = (int) ((endAngle-startAngle)/Math.atan(MAX_DEVIATION/radius));
        }
        
        final_x_lines = new double[2 * (segs+1)];
        final_y_lines = new double[2 * (segs+1)];

        double[][] retval = {(double[]) final_x_lines, (double[]) final_y_lines};

        // Next free slot; it runs through both halves without a reset.
        int cursor = 0;

        double m_x_origin =   (x1+x2)/2.0;
        double m_x_mag =      (x2-x1)/2.0;
        double m_y_origin =   (y1+y2)/2.0;
        double m_y_mag =      (y2-y1)/2.0;
        double m_angles =     (endAngle - startAngle);
        
        double m_angle_adj =   (m_angles/segs);
        double angle_cursor = startAngle;

        double x_coord = 0;
        double y_coord = 0;

        for (var = 0; var < segs; var++, angle_cursor += m_angle_adj) {
            x_coord = m_x_origin + (Math.sin(angle_cursor) * m_x_mag);
            y_coord = m_y_origin - (Math.cos(angle_cursor) * m_y_mag);
            ((double[]) final_x_lines)[cursor] = x_coord;
            ((double[]) final_y_lines)[cursor] = y_coord;
            cursor++;
        }

        ((double[]) final_x_lines)[cursor] = m_x_origin + (Math.sin(endAngle) * m_x_mag);
        ((double[]) final_y_lines)[cursor] = m_y_origin - (Math.cos(endAngle) * m_y_mag);
        cursor++;

        // Restarting at endAngle and stepping down makes the inner arc run backwards, so the two
        // arcs join into one outline.
        angle_cursor = endAngle;

        for (var = 0; var < segs; var++, angle_cursor -= m_angle_adj) {
            // The 0.5 factor sets the hole at half the outer size on each axis.
            x_coord = m_x_origin + (Math.sin(angle_cursor) * m_x_mag * 0.5);
            y_coord = m_y_origin - (Math.cos(angle_cursor) * m_y_mag * 0.5);
            ((double[]) final_x_lines)[cursor] = x_coord;
            ((double[]) final_y_lines)[cursor] = y_coord;
            cursor++;
        }

        ((double[]) final_x_lines)[cursor] = m_x_origin + (Math.sin(startAngle) * m_x_mag * 0.5);
        ((double[]) final_y_lines)[cursor] = m_y_origin - (Math.cos(startAngle) * m_y_mag * 0.5);

        // The last slot, index 2*segs+1, holds the inner point at exactly startAngle, radially
        // inside the first outer point.
        return retval;
    }

    /**
     * Returns eight rows, x then y for each: the inner-wall band, the face at endAngle, the face
     * at startAngle, and the outer-wall band. A row stays null when its test fails.
     */
    public static final double[][] get3DDoughnutSideLines(double x1, double y1, double x2, double y2, double startAngle, double endAngle, double height) throws DiGraphicsException {
        Object side_x_lines = null;
        Object side_y_lines = null;
        Object front_x_lines = null;
        Object front_y_lines = null;
        Object back_x_lines = null;
        Object back_y_lines = null;

        double m_x_origin = (x1 + x2) / 2.0;
        double m_x_mag = (x2 - x1) / 2.0;
        double m_y_origin = (y1 + y2) / 2.0;
        double m_y_mag = (y2 - y1) / 2.0;

        // Start of code to calculate sides

        if ((startAngle < (Math.PI / 2.0)) || (endAngle > ((3.0 * Math.PI) / 2.0))) {
            // The inner wall is built when the arc reaches the y1 side of the ring, before PI/2 or
            // after 3PI/2. It covers the whole span at half radius without clamping.
            double m_angles = 0;
            double m_angle_adj = 0;
            double angle_cursor = 0;

            
            m_angles = endAngle - startAngle;

            int var = 0;
            int segs = DEFAULT_SEGMENTS;
            double radius = Math.max(x2-x1, y2-y1)/2.0;
            if ((radius * Math.sin((endAngle-startAngle)/segs)) > MAX_DEVIATION) {
                segs = (int) ((endAngle-startAngle)/Math.atan(MAX_DEVIATION/radius));
            }

            // Same mirrored layout as the wedge rim: top points at 0..segs, copies moved by height
            // at segs+1..2*segs+1 in reverse.
            side_x_lines = new double[2 * (segs + 1)];
            side_y_lines = new double[2 * (segs + 1)];

            for (m_angle_adj = (m_angles / segs), angle_cursor = startAngle, var = 0; var < segs; var++, angle_cursor += m_angle_adj) {
                double x_coord = m_x_origin + (Math.sin(angle_cursor) * m_x_mag * 0.5);
                double y_coord = m_y_origin - (Math.cos(angle_cursor) * m_y_mag * 0.5);
                ((double[]) side_x_lines)[var] = x_coord;
                ((double[]) side_y_lines)[var] = y_coord;
                ((double[]) side_x_lines)[((double[]) side_x_lines).length - 1 - var] = ((double[]) side_x_lines)[var];
                ((double[]) side_y_lines)[((double[]) side_y_lines).length - 1 - var] = ((double[]) side_y_lines)[var] + height;
            }

            ((double[]) side_x_lines)[segs] = m_x_origin + (Math.sin(endAngle) * m_x_mag * 0.5);
            ((double[]) side_y_lines)[segs] = m_y_origin - (Math.cos(endAngle) * m_y_mag * 0.5);
            ((double[]) side_x_lines)[segs + 1] = ((double[]) side_x_lines)[segs];
            ((double[]) side_y_lines)[segs + 1] = ((double[]) side_y_lines)[segs] + height;
        }

        // Start of code to calculate front

        if (endAngle < Math.PI) {

            // The end face joins the inner and outer rim points at endAngle, then the same two
            // points moved by height, giving a strip across the ring's thickness.
            front_x_lines = new double[4];
            front_y_lines = new double[4];
            ((double[]) front_x_lines)[0] = m_x_origin + (Math.sin(endAngle) * m_x_mag * 0.5);
            ((double[]) front_y_lines)[0] = m_y_origin - (Math.cos(endAngle) * m_y_mag * 0.5);
            ((double[]) front_x_lines)[1] = m_x_origin + (Math.sin(endAngle) * m_x_mag);
            ((double[]) front_y_lines)[1] = m_y_origin - (Math.cos(endAngle) * m_y_mag);
            ((double[]) front_x_lines)[2] = ((double[]) front_x_lines)[1];
            ((double[]) front_y_lines)[2] = ((double[]) front_y_lines)[1] + height;
            ((double[]) front_x_lines)[3] = ((double[]) front_x_lines)[0];
            ((double[]) front_y_lines)[3] = ((double[]) front_y_lines)[0] + height;
        }

        // Start of code to calculate back

        if (startAngle > Math.PI) {

            // The start face uses the same four kinds of point at startAngle, ordered inner,
            // inner+height, outer+height, outer.
            back_x_lines = new double[4];
            back_y_lines = new double[4];
            ((double[]) back_x_lines)[0] = m_x_origin + (Math.sin(startAngle) * m_x_mag * 0.5);
            ((double[]) back_y_lines)[0] = m_y_origin - (Math.cos(startAngle) * m_y_mag * 0.5);
            ((double[]) back_x_lines)[3] = m_x_origin + (Math.sin(startAngle) * m_x_mag);
            ((double[]) back_y_lines)[3] = m_y_origin - (Math.cos(startAngle) * m_y_mag);
            ((double[]) back_x_lines)[2] = ((double[]) back_x_lines)[3];
            ((double[]) back_y_lines)[2] = ((double[]) back_y_lines)[3] + height;
            ((double[]) back_x_lines)[1] = ((double[]) back_x_lines)[0];
            ((double[]) back_y_lines)[1] = ((double[]) back_y_lines)[0] + height;
        }

        // Start of code to calculate mid range

        Object mid_x_lines = null;
        Object mid_y_lines = null;
        // The outer wall is built only where the arc overlaps PI/2..3PI/2, the same half the wedge
        // rim uses.
        if ((endAngle > (Math.PI / 2.0)) && (startAngle < ((3.0 * Math.PI) / 2.0))) {
            // Until this point m_angle references between the real start/end points of the
            // arc, now we clamp it to just apply to that portion of the arc that
            // needs to be graphed for the outside lines
            //
            double m1_start_angle = Math.max(Math.PI / 2.0, startAngle);
            double m1_end_angle = Math.min((3.0 * Math.PI) / 2.0, endAngle);
			double m_angles = 0;
			double m_angle_adj = 0;
			double angle_cursor = 0;


            m_angles = m1_end_angle - m1_start_angle;

            int var = 0;
            int segs = DEFAULT_SEGMENTS;
            double radius = Math.max(x2-x1, y2-y1)/2.0;
            // Here the segment count is tested against the clamped span, so it matches the range
            // the loop covers.
            if ((radius * Math.sin((m1_end_angle-m1_start_angle)/segs)) > MAX_DEVIATION) {
                segs = (int) ((m1_end_angle-m1_start_angle)/Math.atan(MAX_DEVIATION/radius));
            }

            mid_x_lines = new double[2 * (segs + 1)];
            mid_y_lines = new double[2 * (segs + 1)];

            for (m_angle_adj = (m_angles / segs), angle_cursor = m1_start_angle, var = 0; var < segs; var++, angle_cursor += m_angle_adj) {
                double x_coord = m_x_origin + (Math.sin(angle_cursor) * m_x_mag);
                double y_coord = m_y_origin - (Math.cos(angle_cursor) * m_y_mag);
                ((double[]) mid_x_lines)[var] = x_coord;
                ((double[]) mid_y_lines)[var] = y_coord;
                ((double[]) mid_x_lines)[((double[]) mid_x_lines).length - 1 - var] = ((double[]) mid_x_lines)[var];
                ((double[]) mid_y_lines)[((double[]) mid_y_lines).length - 1 - var] = ((double[]) mid_y_lines)[var] + height;
            }

            ((double[]) mid_x_lines)[segs] = m_x_origin + (Math.sin(m1_end_angle) * m_x_mag);
            ((double[]) mid_y_lines)[segs] = m_y_origin - (Math.cos(m1_end_angle) * m_y_mag);
            ((double[]) mid_x_lines)[segs + 1] = ((double[]) mid_x_lines)[segs];
            ((double[]) mid_y_lines)[segs + 1] = ((double[]) mid_y_lines)[segs] + height;
        }

        // Fixed row order: indices 0-1 inner wall, 2-3 end face, 4-5 start face, 6-7 outer wall.
        double[][] retval = {(double[]) side_x_lines, (double[]) side_y_lines, (double[]) front_x_lines, (double[]) front_y_lines, (double[]) back_x_lines, (double[]) back_y_lines, (double[]) mid_x_lines, (double[]) mid_y_lines};

        return retval;
    }

}
